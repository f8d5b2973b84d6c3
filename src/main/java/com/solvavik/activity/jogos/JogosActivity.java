/*
 * Opens the live games screen and hosts the games list fragment in the content frame. When
 * EventoHelper.isAoVivoEnabled() is false, start opens the calendar screen instead and passes it
 * the same extras. start launches with a fade transition and logs a failed launch instead of
 * throwing it. onCreate sets the page URL, builds the layout, then places the fragment, reusing
 * one the fragment manager already holds under the tag "jogos_tag".
 */
package com.solvavik.activity.jogos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;
import com.solvavik.utils.EventoHelper;

public class JogosActivity extends KnActivity {
	private static final String TAG = JogosActivity.class.getSimpleName();

	/* ACTIVITY */
	public static void start(Activity activity, Bundle extras) {
		if (activity != null) {
			Intent i = null;
			// The live mode flag is read at launch time, so this activity is only reached while
			// live mode is on.
			if (EventoHelper.isAoVivoEnabled()) {
				i = new Intent(activity, JogosActivity.class);
			} else {
				i = new Intent(activity, CalendarioActivity.class);
			}
			if (extras != null) {
				i.putExtras(extras);
			}
			// Failed launches are caught and logged so the caller keeps running, and the fade
			// transition is applied only after startActivity returns normally.
			try {
				activity.startActivity(i);
				activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
			} catch (ActivityNotFoundException onfe) {
				Log.e(TAG, onfe.toString());
			} catch (SecurityException se) {
				Log.e(TAG, se.toString());
			}
		}
	}

	private void showJogos(boolean animate) {
		// The inherited loader is hidden only when animate is true, and onCreate passes false.
		if (loader != null && animate) {
			loader.hide();
		}
		// A fragment restored after recreation is found by its tag and reused, so replace never
		// stacks a second copy in content_frame.
		JogosFragment jogosFragment = (JogosFragment) getSupportFragmentManager().findFragmentByTag("jogos_tag");
		if (jogosFragment == null) {
			jogosFragment = JogosFragment.newInstance();
		}
		if (jogosFragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, jogosFragment, "jogos_tag").commit();
		}
	}

	/* LIFECYCLE */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageUrl("www.games-portal.example/juca/aovivo");
		// setupLayout runs before showJogos, which commits the fragment into R.id.content_frame.
		setupLayout();
		showJogos(false);
		Log.d(TAG, "onCreate " + "JogosActivity");
	}
}
