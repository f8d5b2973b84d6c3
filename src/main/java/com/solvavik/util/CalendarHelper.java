/*
 * Static helpers that launch other apps through implicit intents, build the text of a calendar
 * event from a DetailedJogo, and adjust views and the locale. Every launch goes through start(),
 * which adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and logs, rather than crashing, when
 * no app handles the intent. The title and description builders share append(), which skips empty
 * parts and puts a separator only between parts that are present. Most methods return quietly on
 * null or empty input.
 */
package com.solvavik.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvavik.models.Adversario;
import com.solvavik.models.DetailedJogo;
import com.solvavik.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Hands things to other apps (dialer, browser, maps, calendar) and small view helpers.
 */
public final class CalendarHelper {
    private static final String TAG = CalendarHelper.class.getSimpleName();

    private CalendarHelper() {
    }

    public static int dpToPx(float dp, Context context) {
        // Without a context the system resources are used, which still carry the display density;
        // for example 3 dp at density 1.5 is 4.5, rounded to 5 px.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()));
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the dialer with the number (the user places the call). */
    public static void callPhone(Activity activity, String phone) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL needs no call permission, because it only fills in the dialer.
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens a maps app at the coordinates. */
    public static void openDirections(String lat, String lng, Context context) {
        if (context == null || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return;
        }
        // The coordinates appear both as the geo point and as the q query, in the same lat,lng
        // form.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng)));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "No app for " + intent.getData());
        }
    }

    /** Whether an app can take a new calendar event. */
    public static boolean canUseCalendar(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI);
        // resolveActivity returns null when no installed app handles ACTION_INSERT on the events
        // URI.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** A date a calendar event can be made for: known and still ahead. */
    public static boolean isValidDate(Date date) {
        // A date equal to the current time counts as past, and null counts as invalid.
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    /** For example "Futsal Masculino: Universidade Alfa x Universidade Beta". */
    public static String getEventTitle(Context context, DetailedJogo jogo) {
        StringBuilder sb = new StringBuilder();
        append(sb, jogo.mModalidadeNome, "");
        append(sb, jogo.mSexo, " ");
        List<String> teams = new ArrayList<>();
        if (jogo.mTimes != null) {
            // Null entries and teams without a name are skipped, so the join never shows an empty
            // side.
            for (Adversario adv : jogo.mTimes) {
                if (adv != null && !TextUtils.isEmpty(adv.mNome)) {
                    teams.add(adv.mNome);
                }
            }
        }
        if (!teams.isEmpty()) {
            // With no modalidade or sexo, the teams start the title with no prefix, giving just "A
            // x B".
            append(sb, TextUtils.join(" x ", teams), sb.length() > 0 ? ": " : "");
        }
        return sb.toString();
    }

    /** The phase, division and place of the game, one per line. */
    public static String getEventDescription(Context context, DetailedJogo jogo) {
        StringBuilder sb = new StringBuilder();
        // Empty parts leave no blank line: a game with only a phase and a place gives
        // "phase\nplace".
        append(sb, jogo.mFaseName, "\n");
        append(sb, jogo.mDivisaoName, "\n");
        append(sb, jogo.mGinasioNome, "\n");
        return sb.toString();
    }

    /**
     * The separator is written only when something precedes the part, so the result never starts
     * or ends with a separator.
     */
    private static void append(StringBuilder sb, String text, String separator) {
        if (!TextUtils.isEmpty(text)) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(text);
        }
    }

    /** Sizes a ListView inside a scrolling parent to show all its rows. */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // With UNSPECIFIED mode the width is only a hint, so each row measures at its natural
        // size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built anew with a null convertView, which costs one getView call per
            // item.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            // Dividers sit only between rows, hence count minus one: three rows of 40 px with 1 px
            // dividers give 122 px, and an empty adapter gives 0.
            params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /** Applies the language chosen in the settings to the context's configuration. */
    public static void update(Context context) {
        String language = AppPreferences.getLanguage(context);
        if (TextUtils.isEmpty(language)) {
            return;
        }
        // The stored string is used as a bare language code, with no country.
        Locale locale = new Locale(language);
        // Setting the default also changes formatting that uses Locale.getDefault(), such as
        // DateUtils' display formats.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // updateConfiguration changes these Resources in place, so strings loaded from them
        // afterwards come in the new language.
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
