/*
 * start opens the screen with the given extras and a fade. onCreate shows a JogoEspecificoFragment
 * under the tag "jogo_especifico_tag", reusing the one the fragment manager restored before
 * building a new one from the extra.
 */
package com.solvavik.activity.jogoespecifico;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

/**
 * The games and athletes of one special-UI sport. Started with the extra
 * "jogo_especifico_modalidade_evt_id" (the event-modality id the results are asked for).
 */
public class JogoEspecificoActivity extends KnActivity {

    private static final String TAG = JogoEspecificoActivity.class.getSimpleName();

    /**
     * A null activity starts nothing, and a start refused with ActivityNotFoundException or
     * SecurityException is only logged.
     */
    public static void start(final Activity activity, final Bundle args) {
        if (activity != null) {
            Intent intent = new Intent(activity, JogoEspecificoActivity.class);
            if (args != null) {
                intent.putExtras(args);
            }
            try {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
            } catch (ActivityNotFoundException | SecurityException ex) {
                Log.e(TAG, ex.toString());
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageUrl("www.sportsapp.example/eventos/disputa");
        setupLayout();

        // After a recreation the restored fragment is found by its tag, so no second one is made
        // and the extra is not read again.
        JogoEspecificoFragment fragment =
                (JogoEspecificoFragment) getSupportFragmentManager().findFragmentByTag("jogo_especifico_tag");
        if (fragment == null) {
            Bundle extras = getIntent().getExtras();
            String evtModId = extras != null ? (String) extras.getSerializable("jogo_especifico_modalidade_evt_id") : null;
            // Without an event-modality id there is nothing to ask for, so the activity closes at
            // once.
            if (evtModId == null) {
                finish();
                return;
            }
            fragment = JogoEspecificoFragment.newInstance(evtModId);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "jogo_especifico_tag").commit();
    }
}
