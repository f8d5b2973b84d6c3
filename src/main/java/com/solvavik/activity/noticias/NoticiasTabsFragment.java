/*
 * Hosts the news tabs. onCreateView inflates a ViewPager and a TabLayout and colours the tab strip
 * from the stored primary and accent colours. Later, onActivityCreated builds a
 * NoticiasPagerAdapter and links the tab strip to the pager. setupViewPager needs both views that
 * onCreateView finds, so it must run after it.
 */
package com.solvavik.activity.noticias;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;

public class NoticiasTabsFragment extends Fragment{
    private static final String TAG = "a";

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private NoticiasPagerAdapter adapter;

    private void setupViewPager() {
        if (viewPager != null) {
            // getFragmentManager() is the manager that holds this fragment, so the tab pages are
            // added there.
            adapter = new NoticiasPagerAdapter(getFragmentManager());
            viewPager.setAdapter(adapter);
            // Called after setAdapter so the tab strip takes one tab per page, titled by
            // getPageTitle.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    public static NoticiasTabsFragment newInstance(final Bundle params) {
        Log.d(TAG, "Creating instance..");
        NoticiasTabsFragment f = new NoticiasTabsFragment();
        if (params != null) {
            f.setArguments(params);
        }
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.noticias_fragment, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.noticias_view_pager);
        // With a limit of 2, up to two pages on each side of the current one are kept, so all
        // three news tabs stay alive once created.
        viewPager.setOffscreenPageLimit(2);
        int selectindIndicatorColor = AppPreferences.getAccentColor(getActivity());
        int backgroundColor = ColorUtils.parseColor(AppPreferences.getPrimaryColor(getActivity().getApplicationContext()));

        tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(backgroundColor);
        tabLayout.setSelectedTabIndicatorColor(selectindIndicatorColor);

        // Unselected tabs use a dim white and the selected tab the accent colour.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), selectindIndicatorColor);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // setupViewPager runs here, once the view exists, because it needs viewPager and
        // tabLayout.
        super.onActivityCreated(savedInstanceState);
        setupViewPager();
    }
}
