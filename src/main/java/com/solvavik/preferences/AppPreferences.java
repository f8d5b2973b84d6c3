/*
 * Typed reads and writes of the app's settings in one shared preferences file. It covers a generic
 * keyed section, fixed colour getters, the selected event and university, and values for refresh,
 * language, notifications, database version, participation, user id and setup state. Every method
 * goes through prefs, so the same file is used whichever Context, or none, is passed. Writes use
 * apply: they reach disk in the background, but later reads in the process already see the new
 * value.
 */
package com.solvavik.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

import java.util.UUID;

/**
 * The app's stored settings, in the default shared preferences. Methods without a Context use
 * the application's.
 */
public final class AppPreferences {
    private static final String KEY_EVENTO_ID = "evento_id";
    private static final String KEY_UNIVERSIDADE_ID = "universidade_id";
    private static final String KEY_REFRESH_TIME = "refresh_time";
    private static final String KEY_DB_VERSION = "db_version";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_NOTIF_START = "notif_start";
    private static final String KEY_NOTIF_END = "notif_end";
    private static final String KEY_NOTIF_NEWS = "notif_news";
    private static final String KEY_NOTIF_OTHERS = "notif_others";
    private static final String KEY_PARTICIPATION_ID = "participation_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_DATA_LOADED = "data_loaded";
    private static final String KEY_SETTINGS_RESET = "settings_reset";
    private static final String KEY_CHECK_BOX_OPTION = "setup_check_box_option";

    /**
     * In seconds, as getRefreshTime reads it.
     */
    private static final int DEFAULT_REFRESH_TIME = 30;

    private AppPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        // Null falls back to KnApplication's context. Otherwise the application context is used,
        // so any Activity or Service passed here reaches the same file.
        Context c = context != null ? context.getApplicationContext() : KnApplication.getAppContext();
        // The package name plus "_preferences", opened with MODE_PRIVATE, is the file Android's
        // default shared preferences use, so values written through PreferenceManager are visible
        // here too.
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /* Keyed access */

    public static String getString(String key, String def) {
        return prefs(null).getString(key, def);
    }

    /** "" when not stored. */
    public static String getString(Context context, String key) {
        // Unlike getString(key, def), this form always defaults to "".
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs(null).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs(null).getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs(null).edit().putBoolean(key, value).apply();
    }

    /* Colours of the event (the event data carries none: the app's blue, white on it) */

    /** The primary colour as "#RRGGBB". */
    public static String getPrimaryColor(Context context) {
        // Alpha is masked off and the rest is padded to six upper-case hex digits: a colour int
        // 0xFF0A1B2C gives "#0A1B2C".
        return String.format("#%06X", 0xFFFFFF & primary(context));
    }

    public static String getHeaderColorHex(Context context) {
        return getPrimaryColor(context);
    }

    /** Indicators and selected text on the primary colour. */
    public static int getAccentColor(Context context) {
        // The Context is not read; this and the next three getters return a constant.
        return Color.WHITE;
    }

    /** Indicators and selected text on the theme's bars. */
    public static int getThemeColor(Context context) {
        return Color.WHITE;
    }

    public static int getHighlightColor(Context context) {
        return Color.WHITE;
    }

    /** Text on the background colour. */
    public static int getTextColor(Context context) {
        return Color.WHITE;
    }

    public static int getBackgroundColor(Context context) {
        // The same colour as getPrimaryColor, but as an int with alpha kept.
        return primary(context);
    }

    private static int primary(Context context) {
        // Unlike prefs, a passed context is used as is, not swapped for the application context;
        // ContextCompat resolves the colour resource through it.
        Context c = context != null ? context : KnApplication.getAppContext();
        return ContextCompat.getColor(c, R.color.kn_blue);
    }

    /* Selected event and university */

    public static void setEventoId(Context context, String eventoId) {
        prefs(context).edit().putString(KEY_EVENTO_ID, eventoId).apply();
    }

    /** "" when none is selected. */
    public static String getUniversidadeId(Context context) {
        return prefs(context).getString(KEY_UNIVERSIDADE_ID, "");
    }

    public static void setUniversidadeId(Context context, String universidadeId) {
        prefs(context).edit().putString(KEY_UNIVERSIDADE_ID, universidadeId).apply();
    }

    /** The selected university's name, "" when none is selected or the data is not loaded. */
    public static CharSequence getUniversityLabel(Context context) {
        String id = getUniversidadeId(context);
        // An empty id skips the lookup. A non-empty id that UniversidadeHelper does not know
        // yields null, and so "".
        Universidade universidade = TextUtils.isEmpty(id) ? null : UniversidadeHelper.getInstance().getById(id);
        return universidade != null && universidade.mNome != null ? universidade.mNome : "";
    }

    /* Other settings */

    /** Seconds between automatic refreshes; 0 = off. */
    public static int getRefreshTime(Context context) {
        // A value never set reads as 30; a stored 0 is returned as 0.
        return prefs(context).getInt(KEY_REFRESH_TIME, DEFAULT_REFRESH_TIME);
    }

    public static void setRefreshTime(Context context, int seconds) {
        prefs(context).edit().putInt(KEY_REFRESH_TIME, seconds).apply();
    }

    /** The language code chosen in the settings, "" when none (the device's language is used). */
    public static String getLanguage(Context context) {
        return prefs(context).getString(KEY_LANGUAGE, "");
    }

    public static void setLanguage(Context context, String languageCode) {
        prefs(context).edit().putString(KEY_LANGUAGE, languageCode).apply();
    }

    public static boolean isNotifStartEnabled(Context context) {
        // All four notification flags default to on until a setter stores false.
        return prefs(context).getBoolean(KEY_NOTIF_START, true);
    }

    public static void setNotifStartEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_NOTIF_START, enabled).apply();
    }

    public static boolean isNotifEndEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIF_END, true);
    }

    public static void setNotifEndEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_NOTIF_END, enabled).apply();
    }

    public static boolean isNotifNewsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIF_NEWS, true);
    }

    public static void setNotifNewsEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_NOTIF_NEWS, enabled).apply();
    }

    public static boolean isNotifOthersEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIF_OTHERS, true);
    }

    public static void setNotifOthersEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_NOTIF_OTHERS, enabled).apply();
    }

    public static int getDbVersion(Context context) {
        // 0 when no version has been stored.
        return prefs(context).getInt(KEY_DB_VERSION, 0);
    }

    public static void setDbVersion(Context context, int version) {
        prefs(context).edit().putInt(KEY_DB_VERSION, version).apply();
    }

    /** "" when no participation is stored. */
    public static String getParticipationId(Context context) {
        return prefs(context).getString(KEY_PARTICIPATION_ID, "");
    }

    public static void setParticipationId(Context context, String participationId) {
        prefs(context).edit().putString(KEY_PARTICIPATION_ID, participationId).apply();
    }

    /** This installation's user id, made on first use. */
    public static synchronized String getUserId(Context context) {
        // synchronized keeps two threads from both finding no id and storing two different UUIDs.
        // apply updates the in-memory value at once, so the next call reads the stored id even
        // before the write reaches disk.
        SharedPreferences p = prefs(context);
        String userId = p.getString(KEY_USER_ID, "");
        // An empty stored string is treated like none, so a cleared id is generated again.
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            p.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }

    public static void setDataLoaded(Context context, boolean loaded) {
        prefs(context).edit().putBoolean(KEY_DATA_LOADED, loaded).apply();
    }

    public static void setSettingsReset(Context context, boolean reset) {
        prefs(context).edit().putBoolean(KEY_SETTINGS_RESET, reset).apply();
    }

    /** Whether the user ticked "will take part in the event" in setup. */
    public static boolean getCheckBoxOption(Context context) {
        // False until setup stores the choice.
        return prefs(context).getBoolean(KEY_CHECK_BOX_OPTION, false);
    }

    public static void setCheckBoxOption(Context context, boolean checked) {
        prefs(context).edit().putBoolean(KEY_CHECK_BOX_OPTION, checked).apply();
    }
}
