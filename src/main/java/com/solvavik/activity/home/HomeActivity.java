/*
 * Sets up the base layout and shows HomeFragment under "home_tag" in content_frame; the static
 * start method opens the screen with a fade transition.
 */
package com.solvavik.activity.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

/**
 * The home screen: hosts HomeFragment in content_frame.
 */
public class HomeActivity extends KnActivity {
    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Opens home from the given activity, copying the extras. A null activity does nothing, and
     * launch failures are logged instead of thrown.
     */
    public static void start(Activity activity, Bundle extras) {
        if (activity != null) {
            Intent i = new Intent(activity, HomeActivity.class);
            if (extras != null) {
                i.putExtras(extras);
            }
            try {
                activity.startActivity(i);
                // The fade pair is applied right after startActivity, so it replaces this launch's
                // default animation.
                activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
            } catch (ActivityNotFoundException onfe) {
                Log.e(TAG, onfe.toString());
            } catch (SecurityException se) {
                Log.e(TAG, se.toString());
            }
        }
    }

    private void showHome() {
        // Reuses the fragment already registered under the tag, as after a recreation.
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home_tag");
        // On a first launch nothing is registered under the tag, so a new fragment is made.
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
        }
        // The replace runs on every onCreate, and reusing the tagged instance keeps a single home
        // fragment under home_tag.
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.content_frame, homeFragment, "home_tag")
            .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        showHome();
        Log.d(TAG, "onCreate HomeActivity");
    }
}
