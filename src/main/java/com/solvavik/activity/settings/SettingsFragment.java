/*
 * Settings screen with a header showing the chosen university and the login state, four
 * notification switches, refresh and language rows, and links to about, privacy, licenses and
 * rating. setupViews reads every value from AppPreferences, and the dialogs call it again with
 * null on dismiss to rebind the current view. Switch changes are written straight to preferences.
 * Refresh and language changes go through SettingsDialogFragment dialogs shown under fixed tags,
 * so a second tap while one is open does not stack another. Changing the language first asks for
 * restart confirmation, and an OK result with request code 1 then opens the language list.
 */
package com.solvavik.activity.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solvavik.activity.settings.SettingsDialogFragment.DialogType;
import com.solvavik.activity.setup.SetupActivity;
import com.solvavik.activity.sobre.LicencasDialogFragment;
import com.solvavik.activity.sobre.SobreActivity;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.general.FacebookLogoutDialog;
import com.solvavik.general.KnApplication;
import com.solvavik.utils.ColorUtils;
import com.solvavik.helper.SessionManager;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;

public class SettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String LOG_TAG = "d";

    public static SettingsFragment newInstance() {
        Log.d(LOG_TAG, "Creating fragment...");

        return new SettingsFragment();
    }

    /**
     * The dialog gets a FacebookLogoutCallback bound to this fragment and is shown under the
     * "facebook_logout" tag.
     */
    final void showFacebookLogout() {
        final FacebookLogoutDialog logoutFragment = new FacebookLogoutDialog();
        logoutFragment.setListener(new FacebookLogoutCallback(this));
        logoutFragment.show(getActivity().getSupportFragmentManager(), "facebook_logout");
    }

    /**
     * Fills the header from the stored university id and the session state. It returns early when
     * there is no view or the activity is gone or finishing.
     */
    private void bindHeader(final View view) {
        final SettingsActivity activity = (SettingsActivity) getActivity();
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        final String uniId = AppPreferences.getUniversidadeId(KnApplication.getInstance().getApplicationContext());
        // An unknown id leaves the university label unchanged.
        Universidade uni = UniversidadeHelper.getInstance().getById(uniId);
        TextView uniView = (TextView) view.findViewById(R.id.settings_uni_user_uni);
        if (uniView != null && uni != null) {
            uniView.setText(uni.mNome);
        }
        TextView userName = (TextView) view.findViewById(R.id.settings_uni_user_name);
        ImageView userImg = (ImageView) view.findViewById(R.id.settings_uni_user_img);
        View fbVisitor = view.findViewById(R.id.settings_header);
        View logout = view.findViewById(R.id.settings_uni_user_logout);
        // Login state is bound only when the image, name and header views all exist.
        if (userImg != null && userName != null && fbVisitor != null) {
            if (SessionManager.getInstance().isLoggedIn()) {
                logout.setVisibility(View.VISIBLE);
                logout.setOnClickListener(new LogoutClickListener(this));
                SessionManager.getInstance().displayUser(userImg, userName);
            } else {
                // INVISIBLE rather than GONE keeps the header layout the same whether or not a
                // user is logged in.
                logout.setVisibility(View.INVISIBLE);
                userName.setText(getString(R.string.facebook_connect));
                userImg.setImageResource(R.drawable.icon_pessoa);
            }
            // FacebookConnectParams acts as the header's click listener and carries this fragment,
            // the activity and the views that a later login updates.
            fbVisitor.setOnClickListener(new FacebookConnectParams(this, activity, userImg, userName, logout));
        }

        if (fbVisitor != null) {
            // The header tint comes from the stored primary color; an empty value leaves the
            // background untouched.
            final String primary_color = AppPreferences.getPrimaryColor(KnApplication.getInstance().getApplicationContext());
            if (!TextUtils.isEmpty(primary_color)) {
                // This default is used when the stored color fails to parse; the exception is only
                // logged.
                int primaryColor = ContextCompat.getColor(getContext(), R.color.kn_blue);
                try {
                    primaryColor = ColorUtils.parseColor(primary_color);
                } catch (Exception ex) {
                    Log.e("Color", ex.toString());
                }
                fbVisitor.setBackgroundColor(primaryColor);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.settings_fragment, container, false);
        // Passes the freshly inflated view because getView does not return it yet inside
        // onCreateView.
        setupViews(v);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one given to the restart confirmation dialog as its target in
        // onClick; only an OK result goes on to the language list.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            SettingsDialogFragment frag = SettingsDialogFragment.newInstance(DialogType.LANGUAGE);
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("settings_change_dialog");
            // Does not show the list when a refresh or language dialog is already open under the
            // shared tag.
            if (prev == null) {
                frag.show(getActivity().getSupportFragmentManager(), "settings_change_dialog");
            }
        }
    }

    protected void setupViews(View view) {
        // A null view means rebind the current root view, as after a dialog closes.
        final View container = view != null ? view : getView();
        Context context = getContext();
        //primary color
        final int primaryColor = ColorUtils.parseColor(AppPreferences.getPrimaryColor(context));
        //selector color where false is disabled
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(primaryColor));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, new ColorDrawable(primaryColor));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.GRAY));

        bindHeader(container);

        Switch notifStart = (Switch) container.findViewById(R.id.about_notif_start);
        // On the first bind the listener is attached only after setChecked, so loading the stored
        // state writes nothing; on a rebind the listener is already set and rewrites the same
        // value.
        notifStart.setChecked(AppPreferences.isNotifStartEnabled(context));
        notifStart.setOnCheckedChangeListener(this);

        Switch notifEnd = (Switch) container.findViewById(R.id.about_notif_end);
        notifEnd.setChecked(AppPreferences.isNotifEndEnabled(context));
        notifEnd.setOnCheckedChangeListener(this);

        Switch notifNews = (Switch) container.findViewById(R.id.about_notif_news);
        notifNews.setChecked(AppPreferences.isNotifNewsEnabled(context));
        notifNews.setOnCheckedChangeListener(this);

        Switch notifOthers = (Switch) container.findViewById(R.id.about_notif_others);
        notifOthers.setChecked(AppPreferences.isNotifOthersEnabled(context));
        notifOthers.setOnCheckedChangeListener(this);

        // Track and thumb tint lists on Switch exist only from API 23; older devices keep the
        // default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // States are matched in order and the first match wins: a pressed or checked switch
            // gets the primary color, and any other gets gray.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed}, // pressed
                    new int[]{android.R.attr.state_checked}, // checked
                    new int[]{}  // default
            };

            int[] colors = new int[]{
                    primaryColor,
                    primaryColor,
                    Color.GRAY
            };

            final ColorStateList colorStateList = new ColorStateList(states, colors);
            notifStart.setTrackTintList(colorStateList);
            notifStart.setThumbTintList(colorStateList);
            notifEnd.setTrackTintList(colorStateList);
            notifEnd.setThumbTintList(colorStateList);
            notifNews.setTrackTintList(colorStateList);
            notifNews.setThumbTintList(colorStateList);
            notifOthers.setTrackTintList(colorStateList);
            notifOthers.setThumbTintList(colorStateList);
        }

        container.findViewById(R.id.about_university).setOnClickListener(this);

        container.findViewById(R.id.about_refresh).setOnClickListener(this);

        TextView refreshTime = (TextView) container.findViewById(R.id.refresh_time);
        int refreshTimeSelected = AppPreferences.getRefreshTime(context);
        // For example, a stored 30 is formatted into the seconds string; 0 or less shows the
        // disabled text.
        if (refreshTimeSelected > 0) {
            refreshTime.setText(String.format(getString(R.string.settings_app_refresh_seconds), refreshTimeSelected));
        } else {
            refreshTime.setText(R.string.settings_app_refresh_disabled);
        }

        container.findViewById(R.id.about_language).setOnClickListener(this);

        TextView language = (TextView) container.findViewById(R.id.language_name);
        String languageCode = AppPreferences.getLanguage(getContext());
        String languageTxt = "";

        // Same fallback as the language dialog: with no saved code, the device locale's language
        // is used.
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = context.getResources().getConfiguration().locale.getLanguage();
        }
        // A code other than pt, en or es leaves the label empty.
        switch (languageCode) {
            case "pt":
                languageTxt = getString(R.string.settings_idioms_pt);
                break;
            case "en":
                languageTxt = getString(R.string.settings_idioms_en);
                break;
            case "es":
                languageTxt = getString(R.string.settings_idioms_es);
                break;
        }

        language.setText(languageTxt);

        container.findViewById(R.id.settings_about_app_name).setOnClickListener(this);

        container.findViewById(R.id.settings_about_privacy).setOnClickListener(this);
        container.findViewById(R.id.settings_about_license).setOnClickListener(this);
        container.findViewById(R.id.settings_about_rate).setOnClickListener(this);

        TextView changeUniTxt = (TextView) container.findViewById(R.id.change_university);
        if (changeUniTxt != null) {
            changeUniTxt.setText(AppPreferences.getUniversityLabel(getContext()));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        // Each switch id maps to its own preference; other ids are ignored.
        switch (buttonView.getId()) {
            case R.id.about_notif_start:
                AppPreferences.setNotifStartEnabled(context, isChecked);
                break;
            case R.id.about_notif_end:
                AppPreferences.setNotifEndEnabled(context, isChecked);
                break;
            case R.id.about_notif_news:
                AppPreferences.setNotifNewsEnabled(context, isChecked);
                break;
            case R.id.about_notif_others:
                AppPreferences.setNotifOthersEnabled(context, isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        SettingsDialogFragment frag = null;
        // Assigned in every branch that reaches the end; the branches that return early carry out
        // their own action.
        final Intent intent;
        switch (v.getId()) {
            case R.id.about_language:
                frag = SettingsDialogFragment.newInstance(DialogType.RESTART_CONFIRMATION);
                // Request code 1 routes the confirmed result back to onActivityResult, which opens
                // the language list.
                frag.setTargetFragment(this, 1);
                intent = null;
                // Returns while a confirmation dialog is already showing, so repeated taps do not
                // open a second one.
                Fragment restartDialog = getActivity().getSupportFragmentManager().findFragmentByTag("restart_dialog");
                if (restartDialog != null) {
                    return;
                }
                frag.show(getActivity().getSupportFragmentManager(), "restart_dialog");
                break;
            case R.id.about_refresh:
                frag = SettingsDialogFragment.newInstance(DialogType.AUTO_REFRESH);
                // Shares its tag with the language list dialog, so only one of the two can be open
                // at a time.
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("settings_change_dialog");
                if (prev == null) {
                    frag.show(getActivity().getSupportFragmentManager(), "settings_change_dialog");
                }
                intent = null;
                break;
            case R.id.about_university:
                // Opens setup so the user can pick another university.
                intent = new Intent(getActivity(), SetupActivity.class);
                break;
            case R.id.settings_about_license:
                LicencasDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), "dialog");
                return;
            case R.id.settings_about_app_name:
                SobreActivity.start(getActivity(), null);
                return;
            case R.id.settings_about_privacy:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://api.scoreboard.example/privacy-policy/"));
                break;
            case R.id.settings_about_rate:
                final Activity activity = getActivity();
                try {
                    // Opens the market listing for this app's own package; when no app handles the
                    // market URI, the launch throws ActivityNotFoundException and a toast is shown
                    // instead.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(rateIntent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(activity, "Could not launch Play Store!", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                intent = null;
                break;
        }
        // Only the university, privacy and default branches reach here; a null intent means the
        // action has already been handled.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
