/*
 * Runs the splash screen against the test server and follows each path its start can take: the
 * first start, the optional and the forced update dialog, and a server reset compared with the
 * stored db version. launch builds the activity and ends the intro video by hand, because
 * Robolectric plays no media and the rest of the start only follows that completion. Versions and
 * resets are set on the server before launch, and the stored university and db version through
 * loadEvent and AppPreferences.
 */
package com.solvavik.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.solvavik.ServerTest;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.setup.SetupActivity;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.EventoHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The start, with the update check's answers. */
public class SplashActivityTest extends ServerTest {

    private SplashActivity launch() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        VideoView video = activity.findViewById(R.id.video_view);
        // Firing the completion listener ends the video at once; without it the start would not
        // move on.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        return activity;
    }

    @Test
    public void firstStartLoadsTheEventAndOpensSetup() {
        SplashActivity activity = launch();

        // With no university stored, setup follows, the event is loaded on the way, and the splash
        // finishes itself.
        assertEquals(SetupActivity.class.getName(), next(activity));
        assertEquals(EVENTO_ID, EventoHelper.getEventoId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void normalUpdateMayBePutOff() {
        // The app (versionCode 1) is behind the latest version, and still supported.
        server.setVersions(2, 1);
        SplashActivity activity = launch();
        // The dialog appears only after the version answer arrives, so the test polls ShadowDialog
        // for the latest one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // The negative button puts the update off, and the start goes on as if no update were
        // pending.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        assertEquals(SetupActivity.class.getName(), next(activity));
    }

    @Test
    public void criticalUpdateStopsTheStart() {
        // The app (versionCode 1) is below the lowest version still supported.
        server.setVersions(2, 2);
        SplashActivity activity = launch();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // Not cancelable and without its negative button, the dialog leaves the store as the only
        // way on.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);
        // The positive button opens a market details intent and the activity finishes; the second
        // read returning null shows that nothing else, such as setup, was started.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getData().toString().startsWith("market://details"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resetWithANewerDbVersionReloadsTheData() {
        loadEvent("11");
        // Stored db version 1 against the server's reset to 2: the reset counts as new, so the
        // data is reloaded behind a progress dialog and the stored version becomes 2.
        AppPreferences.setDbVersion(context(), 1);
        server.setReset(EVENTO_ID, 2);

        SplashActivity activity = launch();

        assertEquals(HomeActivity.class.getName(), next(activity));
        assertEquals(2, AppPreferences.getDbVersion(context()));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
    }

    /** A RESET of the stored db version is no reset; with a university stored, home opens. */
    @Test
    public void resetWithTheStoredDbVersionLoadsNormally() {
        // University 11 is stored, so home, not setup, follows the start.
        loadEvent("11");
        AppPreferences.setDbVersion(context(), 2);
        server.setReset(EVENTO_ID, 2);

        SplashActivity activity = launch();

        assertEquals(HomeActivity.class.getName(), next(activity));
        assertEquals(2, AppPreferences.getDbVersion(context()));
        // No ProgressDialog among all dialogs shown means no reload ran.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog);
        }
    }
}
