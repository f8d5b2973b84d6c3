/*
 * Hosts the university setup screen full-screen. onCreate hides the inherited action bar and extra
 * view, then places SetupFragment in content_frame under the tag setup_tag. start() is how other
 * screens open it, with optional extras.
 */
package com.solvavik.activity.setup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

/**
 * Implements setup screen to choose a university.
 */
public class SetupActivity extends KnActivity {

    private static final String TAG = SetupActivity.class.getSimpleName();
    private SetupFragment setupFragment;

    public static void start(Activity activity, Bundle extras) {
        if (activity != null) {
            Intent intent = new Intent(activity, SetupActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            // Launch failures are logged instead of thrown, so the calling screen keeps running.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Activity not found");
            } catch (SecurityException e) {
                Log.e(TAG, "Security exception");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (actionBar != null) {
            actionBar.hide();
        }
        if (extraView != null) {
            extraView.setVisibility(View.GONE);
        }

        // After recreation the fragment manager may already hold the fragment under this tag, so
        // that one is reused instead of creating a second copy.
        setupFragment = (SetupFragment) getSupportFragmentManager().findFragmentByTag("setup_tag");
        if (setupFragment == null) {
            setupFragment = SetupFragment.newInstance();
        }

        if (setupFragment != null) {
            getSupportFragmentManager()
                .beginTransaction().replace(R.id.content_frame, setupFragment, "setup_tag")
                .commit();
        }
    }
}
