/*
 * Hosts the statistics screen: start opens it with a fade transition and passes a bundle as intent
 * extras, onCreate hands those extras to an EstatisticasTabsFragment, and the menu shows the share
 * action. Other code reads the athlete and university ids back through the getters.
 */
package com.solvavik.activity.estatisticas;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

/**
 * Holds atletaNome, atletaId and evtUniId set through setStatsArgs. They are not saved in the
 * instance state, so they are null after recreation until set again.
 */
public class EstatisticasActivity extends KnActivity {

	private static final String TAG = EstatisticasActivity.class.getSimpleName();
	private EstatisticasTabsFragment statsFragment;
	private String atletaNome;
	private String atletaId;
	private String evtUniId;
	
	public EstatisticasActivity() {
		super();
	}

	/**
	 * Starts EstatisticasActivity passing given arguments through intent.
	 */
	public static void start(final Activity activity, final Bundle args) {
		// With a null activity nothing happens; launch failures are only logged.
		if (activity != null) {
		    Intent intent = new Intent(activity, EstatisticasActivity.class);
	    	if (args != null) {
	    		intent.putExtras(args);
	    	}
	    	try {
	    		activity.startActivity(intent);
	    		activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
	    	} 
	    	catch (ActivityNotFoundException ex) {
	    		Log.e(TAG, ex.toString());
	    	}
	    	catch (SecurityException ex) {
	    		Log.e(TAG, ex.toString());
	    	}
		}
	}
	
	/**
	 * Overwrites all three values at once; any of them may be null.
	 */
	public void setStatsArgs(String atletaNome, String atletaId, String evtUniId) {
		this.atletaNome = atletaNome;
		this.atletaId = atletaId;
		this.evtUniId = evtUniId;
	}
	
	public String getAtletaNome() {
		return this.atletaNome;
	}
	
	public String getEvtUniId() {
		return this.evtUniId;
	}
	
	public String getAtletaId() {
		return this.atletaId;
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setPageUrl("www.sportsapp.example/eventos/estatisticas");
		this.setupLayout();
		Log.d(TAG, "onCreate EstatisticaActivity");

		// try to load EstatisticasTabsFragment found in support fragment manager
		statsFragment = (EstatisticasTabsFragment) 
				getSupportFragmentManager().findFragmentByTag("estatistica_tag"); 
		// After recreation the fragment manager restores the tagged fragment, which is reused
		// here; a new one is built from the intent extras only when none is found.
		if (statsFragment == null) {
			statsFragment = EstatisticasTabsFragment.newInstance(getIntent() != null ? getIntent().getExtras() : null);
		}
		// put EstatisticasTabsFragment into app main view only if not null
		if (statsFragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, statsFragment, "estatistica_tag").commit();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		final MenuItem shareItem = menu.findItem(R.id.action_share);
		// Turns on the share action each time the menu is prepared; the menu is expected to
		// contain action_share, as findItem returns null otherwise.
		shareItem.setVisible(true);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
}
