/*
 * Shows a single game. onCreate reuses the LiveGameFragment registered under "jogo_tag" after a
 * recreation. Otherwise it builds one from the jogo_id extra, hands it the tapped row's
 * DisplayJogo, and finishes the activity when no fragment could be made. The start method chooses
 * between a shared-element transition and a plain fade.
 */
package com.solvavik.activity.jogo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.solvavik.general.KnActivity;
import com.solvavik.models.DisplayJogo;
import com.solvavik.uni2019.R;

/**
 * One game: the live header (LiveGameFragment) with its detail tabs. Started with the extras
 * "jogo_id" (String) and "jogo_display" (the DisplayJogo of the list the game was tapped in).
 */
public class JogoActivity extends KnActivity {

    private static final String TAG = JogoActivity.class.getSimpleName();

    /**
     * Starts JogoActivity with the given extras. A shared view, when given, is the start of the
     * transition into the new screen.
     */
    public static void start(final Activity activity, final Bundle args, final View sharedView) {
        if (activity != null) {
            Intent intent = new Intent(activity, JogoActivity.class);
            if (args != null) {
                intent.putExtras(args);
            }
            try {
                if (sharedView != null) {
                    // The shared view is matched under the transition name "jogo_row", which the
                    // target layout must also use.
                    activity.startActivity(intent,
                            ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "jogo_row").toBundle());
                } else {
                    activity.startActivity(intent);
                    // Without a shared view, the launch uses the fade pair instead.
                    activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
                }
            } catch (ActivityNotFoundException | SecurityException ex) {
                Log.e(TAG, ex.toString());
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageUrl("www.sportsapp.example/eventos/jogo");
        setupLayout();

        LiveGameFragment fragment = (LiveGameFragment) getSupportFragmentManager().findFragmentByTag("jogo_tag");
        if (fragment == null) {
            Bundle extras = getIntent().getExtras();
            // Missing extras give a null id, which is handed to newInstance as it is.
            String jogoId = extras != null ? (String) extras.getSerializable("jogo_id") : null;
            fragment = LiveGameFragment.newInstance(jogoId);
            if (fragment == null) {
                // No game to show.
                finish();
                return;
            }
            // The display model is set only on a newly made fragment, not on one found under the
            // tag.
            fragment.setDisplayJogo(extras != null ? (DisplayJogo) extras.getSerializable("jogo_display") : null);
        }
        // The transaction runs for a new fragment and for one found under the tag alike.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "jogo_tag").commit();
    }
}
