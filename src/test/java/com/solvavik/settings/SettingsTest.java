/*
 * Runs the settings screen under Robolectric: header sign-in and sign-out, the news switch, the
 * rows that start other screens, the refresh interval picker and the language picker with its
 * restart. open loads event 11 and builds the activity. click presses a row, runs the main looper
 * so the dialog shows, and returns the newest platform AlertDialog. Every dialog step is followed
 * by idle, because item and button clicks post their work to the main looper. Choices are read
 * back both from AppPreferences and from the screen, so each test checks that a choice is both
 * stored and shown.
 */
package com.solvavik.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import com.solvavik.ServerTest;
import com.solvavik.activity.settings.SettingsActivity;
import com.solvavik.activity.setup.SetupActivity;
import com.solvavik.activity.splash.SplashActivity;
import com.solvavik.helper.SessionManager;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.signin.SignInService;
import com.solvavik.uni2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends ServerTest {

    /** The header (university, sign-in), a notification switch, the university and privacy rows. */
    @Test
    public void showsHeaderSignsInAndStoresSwitches() {
        SettingsActivity activity = open();
        assertEquals("Universidade do Vale", text(activity, R.id.settings_uni_user_uni));
        assertEquals("Conectar com o Facebook", text(activity, R.id.settings_uni_user_name));
        // Signed out, the logout button is INVISIBLE, so it keeps its space in the header.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.settings_uni_user_logout).getVisibility());

        // The profile the header click will sign in with, given as three fields joined by bars.
        System.setProperty(SignInService.USER_PROPERTY, "Ana Souza|ana@uni.example|42");
        activity.findViewById(R.id.settings_header).performClick();
        assertEquals("Ana Souza", text(activity, R.id.settings_uni_user_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_uni_user_logout).getVisibility());
        // Sign-in stores the e-mail under logged_user_email.
        assertEquals("ana@uni.example", AppPreferences.getString("logged_user_email", ""));

        Switch news = activity.findViewById(R.id.about_notif_news);
        // News notifications start on. Turning them off must leave the start notification on.
        assertTrue(news.isChecked());
        news.performClick();
        assertFalse(AppPreferences.isNotifNewsEnabled(context()));
        assertTrue(AppPreferences.isNotifStartEnabled(context()));

        activity.findViewById(R.id.about_university).performClick();
        // The university row starts setup so the university can be chosen again.
        assertEquals(SetupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.settings_about_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // The privacy row opens its page with a VIEW intent rather than inside the app.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://api.scoreboard.example/privacy-policy/", privacy.getDataString());
    }

    /** The picked interval is stored, shown, and preselected when the picker opens again. */
    @Test
    public void refreshIntervalIsStoredAndReadBack() {
        SettingsActivity activity = open();
        assertEquals("A cada 30 segundos", text(activity, R.id.refresh_time));
        AlertDialog picker = click(activity, R.id.about_refresh);
        // The default of 30 s is item 2. Item 1 stores 15, and item 0 stores 0, which is shown as
        // Desativada.
        assertEquals(2, picker.getListView().getCheckedItemPosition());
        shadowOf(picker).clickOnItem(1);
        idle();
        assertEquals(15, AppPreferences.getRefreshTime(context()));
        assertEquals("A cada 15 segundos", text(activity, R.id.refresh_time));
        // Reopening the picker preselects the stored choice.
        assertEquals(1, click(activity, R.id.about_refresh).getListView().getCheckedItemPosition());

        // The latest dialog is the picker just reopened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(0, AppPreferences.getRefreshTime(context()));
        assertEquals("Desativada", text(activity, R.id.refresh_time));
    }

    /** The language list comes only after the restart is confirmed; the pick is stored, the app restarts in it. */
    @Test
    public void languageIsChosenAfterRestartConfirmation() {
        SettingsActivity activity = open();
        assertEquals("Português", text(activity, R.id.language_name));
        AlertDialog confirmation = click(activity, R.id.about_language);
        // Cancelling closes the confirmation. The latest dialog staying the confirmation shows
        // that the language list was never opened.
        confirmation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(confirmation.isShowing());
        assertEquals(confirmation, ShadowAlertDialog.getLatestAlertDialog());

        click(activity, R.id.about_language).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(languages.isShowing());
        // Portuguese is the checked item 0; item 1 stores "en".
        assertEquals(0, languages.getListView().getCheckedItemPosition());
        shadowOf(languages).clickOnItem(1);
        idle();
        assertEquals("en", AppPreferences.getLanguage(context()));
        assertEquals("English", text(activity, R.id.language_name));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Splash restarts in a cleared task, so no screen in the old language remains behind it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A freshly built SettingsActivity shows English text, which means the stored language is
        // applied when an activity is created.
        SettingsActivity english = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Connect with Facebook", text(english, R.id.settings_uni_user_name));
    }

    /** Confirmed sign-out ends the session and the header shows the signed-out state. */
    @Test
    public void signOutClearsTheSession() {
        loadEvent("11");
        signIn("Ana Souza|ana@uni.example|42");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Ana Souza", text(activity, R.id.settings_uni_user_name));
        activity.findViewById(R.id.settings_uni_user_logout).performClick();
        idle();
        // The sign-out confirmation is an AppCompat dialog, which ShadowAlertDialog does not
        // record. It is therefore fetched through ShadowDialog and cast.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Sign-out must clear the session, the stored e-mail and the profile alike.
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals("", AppPreferences.getString("logged_user_email", ""));
        assertNull(SignInService.getProfile());
        assertEquals("Conectar com o Facebook", text(activity, R.id.settings_uni_user_name));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.settings_uni_user_logout).getVisibility());
    }

    private static SettingsActivity open() {
        loadEvent("11");
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Clicks a row and returns the dialog it opened. */
    private static AlertDialog click(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails at once if the click opened no dialog that is showing.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
