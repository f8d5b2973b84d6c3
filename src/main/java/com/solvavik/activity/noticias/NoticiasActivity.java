/*
 * Screen that hosts the news tabs. start opens it with optional extras and a fade transition.
 * onCreate places a NoticiasTabsFragment in the content frame under the tag "noticias_tag".
 */
package com.solvavik.activity.noticias;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

public class NoticiasActivity extends KnActivity {
    private static final String TAG = NoticiasActivity.class.getSimpleName();
    private NoticiasTabsFragment noticiasFragment;
    public static void start(final Activity activity, final Bundle params) {
        // A null caller makes start return without doing anything.
        if (activity == null) return;
        final Intent i = new Intent(activity, NoticiasActivity.class);
        if (params != null) {
            i.putExtras(params);
        }
        // A missing target activity or a permission refusal is only logged, so the caller stays on
        // its current screen.
        try {
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
        } catch (SecurityException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageUrl("www.portal.example/app/noticias");
        setupLayout();
        Log.d(TAG, "onCreate NoticiasActivity");
        // After a recreation the fragment manager may already hold the fragment under this tag;
        // reusing it avoids building a second one.
        noticiasFragment = (NoticiasTabsFragment) getSupportFragmentManager().findFragmentByTag("noticias_tag");
        if (noticiasFragment == null) {
            // Created with no arguments, so the tabs fragment does not see this activity's extras.
            noticiasFragment = NoticiasTabsFragment.newInstance(null);
        }
        if (noticiasFragment != null) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, noticiasFragment, "noticias_tag")
                .commit();
        }
    }

}
