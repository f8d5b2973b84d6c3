/*
 * Hosts LocalTabsFragment in the content frame. start copies any extras into the intent, launches
 * with a fade transition, and logs a missing activity or a security failure instead of throwing.
 * onCreate builds the layout first, then reuses a fragment the fragment manager restored under
 * "local_tag", or creates a new one.
 */
package com.solvavik.activity.local;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

public class LocalActivity extends KnActivity {
	private static final String TAG = LocalActivity.class.getSimpleName();

	/*
	 * ACTIVITY
	 */
	public static void start(Activity activity, Bundle extras) {
		if (activity != null) {
			Intent i = new Intent(activity, LocalActivity.class);
			if (extras != null) {
				i.putExtras(extras);
			}
			try {
				activity.startActivity(i);
				// The transition override is reached only if startActivity did not throw.
				activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
			} catch (ActivityNotFoundException onfe) {
				Log.e(TAG, "Activity not found");
			} catch (SecurityException se) {
				Log.e(TAG, "Security exception");
			}

		}
	}

	/*
	 * LIFECYCLE
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();

		// Reusing the restored fragment keeps recreation from placing a second tabs fragment in
		// content_frame.
		LocalTabsFragment localFragment = (LocalTabsFragment) getSupportFragmentManager().findFragmentByTag("local_tag");
		if (localFragment == null) {
			localFragment = new LocalTabsFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, localFragment, "local_tag").commit();
	}
}
