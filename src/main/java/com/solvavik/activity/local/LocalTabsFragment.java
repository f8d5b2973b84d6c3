/*
 * Shows local categories as tabs over a ViewPager, with pages from LocalPagerAdapter, or an empty
 * view when that adapter has no pages. onCreateView inflates the layout and colors the tab strip.
 * onActivityCreated then calls populateTabs, which needs getView() and so can only run after
 * onCreateView has returned.
 */
package com.solvavik.activity.local;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;

public class LocalTabsFragment extends Fragment {

	private static final String TAG = "c";

	/* UI */
	private ViewPager viewPager;
	private TabLayout tabs;

	private void populateTabs() {
		if (getActivity() != null) {
			// The pager adapter uses the activity's fragment manager, not this fragment's child
			// manager.
			LocalPagerAdapter adapter = new LocalPagerAdapter(getActivity().getSupportFragmentManager());
			// With zero pages the pager and tabs are hidden and only the empty view is shown.
			if (adapter.getCount() == 0) {
				View empty = getView().findViewById(R.id.local_empty);
				empty.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.GONE);
				tabs.setVisibility(View.GONE);
			} else {
				getView().findViewById(R.id.local_empty).setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				tabs.setVisibility(View.VISIBLE);
				viewPager.setAdapter(adapter);
				// setupWithViewPager builds the tabs from the adapter's pages, so it follows
				// setAdapter.
				tabs.setupWithViewPager(viewPager);
			}
		}
	}

	/* LIFECYCLE */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View rootView = inflater.inflate(R.layout.local_fragment, container, false);
		// get the ViewPager
		viewPager = (ViewPager) rootView.findViewById(R.id.local_view_pager);
		// Three pages on each side stay alive, so with up to four pages every created page is kept
		// while swiping.
		viewPager.setOffscreenPageLimit(3);
		int colorSecondary = ColorUtils.getSecondaryColor();
		// find the Sliding Tab Layout inside the fragment layout
		tabs = (TabLayout) rootView.findViewById(R.id.local_sliding_tabs);
		tabs.setBackgroundColor(ColorUtils.getPrimaryColor());
		tabs.setSelectedTabIndicatorColor(colorSecondary);
		// Unselected tab text uses whiteDisabled, and the selected tab uses the secondary color,
		// the same color as the indicator.
		tabs.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), colorSecondary);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		populateTabs();
	}
}
