/*
 * Hosts the settings screen in content_frame. start opens it with optional extras and a fade
 * transition. onCreate first reuses a fragment already registered under "settings_tag", as happens
 * after recreation, and creates a new one only when none is found; the replace then registers the
 * shown fragment under that same tag.
 */
package com.solvavik.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

public class SettingsActivity extends KnActivity {

    private static final String LOG_TAG = SettingsActivity.class.getSimpleName();

    /**
     * Exposed through getSettingsFragment so that dialogs can refresh its views after they close.
     */
    private SettingsFragment settingsFragment;

    public static void start(Activity activity, Bundle extras) {
        // A null activity makes the call a no-op.
        if (activity != null) {
            Intent intent = new Intent(activity, SettingsActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        }
    }

    protected SettingsFragment getSettingsFragment() {
        return settingsFragment;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setupLayout();

        settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("settings_tag");
        if (settingsFragment == null) {
            settingsFragment = SettingsFragment.newInstance();
        }

        // Show the settings fragment
        if (settingsFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, settingsFragment, "settings_tag").commit();
        }
    }
}
