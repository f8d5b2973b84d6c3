/*
 * The game can arrive before the view exists, through newInstance or an early setJogo; it is then
 * only stored, and onCreateView shows it. If it arrives afterwards, setJogo shows it at once.
 * showJogo builds the pager adapter on the first call and only passes the game to it on later
 * calls.
 */
package com.solvavik.activity.jogo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solvavik.models.DetailedJogo;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;

/**
 * The game's detail tabs under the live header: info, statistics, players and comments.
 */
public class SecondJogoFragment extends Fragment {

    private DetailedJogo jogo;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DetailsPagerAdapter pagerAdapter;

    public static SecondJogoFragment newInstance(DetailedJogo jogo) {
        SecondJogoFragment fragment = new SecondJogoFragment();
        fragment.jogo = jogo;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.jogo_detalhes_fragment, container, false);
        viewPager = v.findViewById(R.id.jogo_detalhes_view_pager);
        tabLayout = v.findViewById(R.id.sliding_tabs);

        // The tab bar takes the primary colour as background and the accent colour for both the
        // indicator and the selected tab text; unselected tabs use whiteDisabled.
        int indicatorColor = AppPreferences.getAccentColor(getActivity());
        tabLayout.setBackgroundColor(ColorUtils.getPrimaryColor());
        tabLayout.setSelectedTabIndicatorColor(indicatorColor);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.whiteDisabled), indicatorColor);

        // A new view means a new ViewPager, so the adapter is rebuilt for it; keeping the old
        // adapter would send the game only to the previous pager.
        pagerAdapter = null;
        if (jogo != null) {
            showJogo();
        }
        return v;
    }

    /**
     * Shows the game in the tabs; a later game of the same screen refreshes all but the comments.
     * Null shows the info tab with the connection error.
     */
    public void setJogo(DetailedJogo jogo) {
        this.jogo = jogo;
        if (viewPager != null) {
            showJogo();
        }
    }

    private void showJogo() {
        if (pagerAdapter == null) {
            pagerAdapter = new DetailsPagerAdapter(getChildFragmentManager(), jogo);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            pagerAdapter.setJogo(jogo);
        }
    }
}
