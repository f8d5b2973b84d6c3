/*
 * Robolectric test of the about screen, reached from the settings screen: it clicks the about
 * entry, takes the activity that follows and checks its version and title texts. It then clicks
 * the licence entry on the settings activity, checks the alert dialog's title and the start of its
 * message, presses OK and checks that the dialog is gone.
 */
package com.solvavik.sobre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.solvavik.ServerTest;
import com.solvavik.activity.settings.SettingsActivity;
import com.solvavik.activity.sobre.SobreActivity;
import com.solvavik.uni2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SobreTest extends ServerTest {

    /** The about screen, opened from the settings, shows the version name; the licences dialog closes on OK. */
    @Test
    public void showsVersionAndLicences() {
        loadEvent("11");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_about_app_name).performClick();
        SobreActivity sobre = follow(settings);
        assertEquals("1.0", text(sobre, R.id.sobre_versao));
        assertEquals("Sobre", text(sobre, R.id.title));

        settings.findViewById(R.id.settings_about_license).performClick();
        // Runs the main-thread tasks queued by the click, so the dialog exists before
        // getLatestAlertDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Licenças", shadowOf(licences).getTitle().toString());
        assertTrue(shadowOf(licences).getMessage().toString().startsWith("Este aplicativo utiliza bibliotecas de código aberto"));
        licences.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dismissal also runs through the main looper, so it has to finish before isShowing
        // and the fragment lookup are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(licences.isShowing());
        assertNull(settings.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
