/*
 * Supplies the calendar pager with one CalendarioItemFragment per Dia, titled with the formatted
 * date, or with the "today" string at todayIndex. FragmentPagerAdapter keeps the pages it creates
 * in the given FragmentManager and reuses them by tag. For that reason, refreshFragments looks
 * each existing page up by the same tag and hands it the current day's games.
 */
package com.solvavik.activity.calendario;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvavik.models.Dia;
import com.solvavik.uni2019.R;
import com.solvavik.util.DateUtils;

import java.util.List;

public class CalendarioPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "h";

    private List<Dia> dias;
    private CalendarioFragment parentFragment;
    /**
     * Index of today's day, or -1 when the list has no entry for today, in which case every tab
     * shows a date.
     */
    int todayIndex;

    private FragmentManager fragmentManager;

    public CalendarioPagerAdapter(final FragmentManager fm, List<Dia> dias, CalendarioFragment calendarioFragment, int todayIndex) {
        super(fm);

        this.fragmentManager = fm;
        this.dias = dias;
        this.parentFragment = calendarioFragment;
        this.todayIndex = todayIndex;

    }

    // Tag under which the pager registers the page fragment at this position
    private String getSwitcherTag(int position) {
        if (this.parentFragment != null) {
            // Matches the tag FragmentPagerAdapter gives its pages, built from the pager's view id
            // and the item id, which defaults to the position. Without a parent fragment the tag
            // is empty and no page is found.
            return "android:switcher:" + this.parentFragment.viewPager.getId() + ":" + position;
        } else {
            return "";
        }
    }

    /**
     * Returns null for a position outside the list. A page created here shares its day's mJogos
     * list object.
     */
    @Override
    public Fragment getItem(final int position) {
        Log.d(TAG, "Get item : " + position);

        CalendarioItemFragment fragment = null;


        if (position >= 0 && position < dias.size()) {
            fragment = CalendarioItemFragment.newInstance();
            fragment.setJogos(dias.get(position).mJogos);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        if (this.dias != null) {
            return this.dias.size();
        } else {
            return 0;
        }
    }

    /**
     * Out-of-range positions and a null list get an empty title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (dias != null && position >= 0 && position < dias.size()) {

            if (todayIndex != -1 && position == todayIndex) {
                return this.parentFragment.getString(R.string.calendario_today);
            } else {
                return DateUtils.format(this.dias.get(position).mDateLong, DateUtils.DAY_FORMAT);
            }

        } else {
            return "";
        }

    }

    /**
     * Only positions below the current count are visited, and positions whose page fragment does
     * not exist yet are skipped. Those pages get their games from getItem when they are created.
     */
    public void refreshFragments() {


        for (int position = 0; position < getCount(); position++) {

            String fragmentTag = this.getSwitcherTag(position);


            if (this.fragmentManager != null) {
                CalendarioItemFragment fragment = ((CalendarioItemFragment) this.fragmentManager.findFragmentByTag(fragmentTag));

                if (fragment != null) {
                    fragment.updateJogos(dias.get(position).mJogos);
                }

            }

        }
    }


}
