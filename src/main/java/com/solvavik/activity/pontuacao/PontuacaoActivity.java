/*
 * Screen that hosts the scoreboard. start opens it with optional extras and a fade transition.
 * onCreate places a PontuacaoFragment in the content frame under the tag "pontuacao_tag".
 */
package com.solvavik.activity.pontuacao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

public class PontuacaoActivity extends KnActivity{

    private static final String TAG = PontuacaoActivity.class.getSimpleName();
    private PontuacaoFragment pontuacaoFragment;
    public static void start(final Activity activity, final Bundle params) {
        // A null caller makes start return without doing anything.
        if (activity == null) return;
        final Intent i = new Intent(activity, PontuacaoActivity.class);
        if (params != null) {
            i.putExtras(params);
        }
        // A launch failure is logged with a fixed message and the exception is dropped, so the
        // caller stays where it is.
        try {
            activity.startActivity(i);
            activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Activity not found");
        } catch (SecurityException e) {
            Log.e(TAG, "Security exception");
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageUrl("www.portal.example/app/pontuacao");
        setupLayout();
        // Reusing a fragment the manager already holds under this tag, e.g. after recreation,
        // avoids building a second one.
        pontuacaoFragment = (PontuacaoFragment) getSupportFragmentManager().findFragmentByTag("pontuacao_tag");
        if (pontuacaoFragment == null) {
            pontuacaoFragment = PontuacaoFragment.newInstance();
        }
        if (pontuacaoFragment != null) {
            // replace removes whatever fragment content_frame held, so only this fragment remains
            // there.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, pontuacaoFragment, "pontuacao_tag")
                    .commit();
        }

    }
}
