/*
 * Hosts SetupSelectFragment full-screen with the action bar hidden, placing it in content_frame
 * under the tag setup_select_tag. start() opens it as the root of a fresh task, with optional
 * extras.
 */
package com.solvavik.activity.setup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

/**
 * Hosts the setup selection screen.
 */
public class SetupSelectActivity extends KnActivity {

    private static final String TAG = "SetupSelectActivity";
    private SetupSelectFragment selectFragment;

    public static void start(Activity activity, Bundle extras) {
        if (activity != null) {
            Intent intent = new Intent(activity, SetupSelectActivity.class);
            // NEW_TASK together with CLEAR_TASK finishes the activities already in the task, so
            // going back from this screen does not return to the caller.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (extras != null) {
                intent.putExtras(extras);
            }
            // ActivityNotFoundException and SecurityException are logged so that the caller keeps
            // running.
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

        Log.d(TAG, "onCreate");

        if (actionBar != null) {
            actionBar.hide();
        }

        // A fragment already restored under this tag is reused, so recreation does not stack a
        // second one.
        selectFragment = (SetupSelectFragment) getSupportFragmentManager().findFragmentByTag("setup_select_tag");
        if (selectFragment == null) {
            selectFragment = new SetupSelectFragment();
        }

        if (selectFragment != null) {
            getSupportFragmentManager()
                .beginTransaction().replace(R.id.content_frame, selectFragment, "setup_select_tag")
                .commit();
        }
    }
}
