/*
 * Hosts the about screen. start opens it with a fade transition and copies any given params into
 * the intent extras. onCreate adds SobreFragment under the tag "sobre_tag", and onResume sets the
 * toolbar title again each time the activity returns.
 */
package com.solvavik.activity.sobre;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

public class SobreActivity extends KnActivity {
    private static final String TAG = SobreActivity.class.getSimpleName();

    private SobreFragment sobreFragment;

    public static void start(Activity activity, Bundle params)
    {
        // A null activity makes the call do nothing.
        if (activity != null) {
            Intent intent = new Intent(activity, SobreActivity.class);
            if (params != null)
                intent.putExtras(params);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        Log.d(TAG, "onCreate SobreActivity");
        setPageUrl("www.eventos.example/juca/sobre");
        // After recreation the fragment manager has already restored the tagged fragment, so it is
        // reused instead of a second copy being created.
        sobreFragment =(SobreFragment) getSupportFragmentManager().findFragmentByTag("sobre_tag");

        if (sobreFragment == null) {
            sobreFragment = SobreFragment.newInstance();
        }

        if (sobreFragment != null){
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, sobreFragment, "sobre_tag").commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.sobre));
    }
}
