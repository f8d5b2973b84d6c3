/*
 * Opens a screen that hosts one TorcidometroFragment in its content frame, started through launch
 * with optional extras and a fade transition. On creation, a fragment already registered under
 * "torcidometro_tag" is reused before a new one is built, so lookup and replace must use the same
 * tag. The share action is always made visible in the options menu.
 */
package com.solvavik.activity.torcidometro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

public class TorcidometroActivity extends KnActivity {

    private static final String logTag = TorcidometroActivity.class.getSimpleName();

    private TorcidometroFragment fragment;

    /**
     * Does nothing for a null activity. If the screen cannot be started, because no component
     * matches or permission is denied, the failure is only logged and the caller gets no signal.
     */
    public static void launch(Activity activity, Bundle bundle) {

        if (activity != null) {

            Intent i = new Intent(activity, TorcidometroActivity.class);

            if (bundle != null) {
                i.putExtras(bundle);
            }

            try {
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
            } catch (ActivityNotFoundException e) {
                Log.e(logTag, e.toString());
            } catch (SecurityException se) {
                Log.e(logTag, se.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setupLayout();

        Log.d(logTag, "onCreate TorcidometroActivity");

        setPageUrl("www.events.example/games/torcidometro");

        // Reusing the fragment found under this tag keeps its state when the activity is
        // recreated, instead of adding a second instance.
        fragment = (TorcidometroFragment) getSupportFragmentManager().findFragmentByTag("torcidometro_tag");

        if (fragment == null) {

            fragment = TorcidometroFragment.newInstance();
        }

        if (fragment != null) {

            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "torcidometro_tag").commit();
        }
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // findItem returns null when the menu has no action_share entry, and setVisible would then
        // throw, so the menu must contain that item.
        MenuItem shareItem = menu.findItem(R.id.action_share);
        shareItem.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }
}
