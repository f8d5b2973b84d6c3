/*
 * Supplies the game detail pages (info, statistics, athletes and comments) in TITLES order. While
 * the game is null, getCount is 1, so only position 0, the info page, is ever requested. setJogo
 * swaps the game and notifies, and getItemPosition then decides which existing pages are rebuilt.
 */
package com.solvavik.activity.jogo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvavik.general.KnApplication;
import com.solvavik.models.DetailedJogo;
import com.solvavik.models.StatusJogo;
import com.solvavik.uni2019.R;

/**
 * The pages of SecondJogoFragment. Without a game only the info page (its error) is shown.
 */
class DetailsPagerAdapter extends FragmentStatePagerAdapter {

    private static final int[] TITLES = {
            R.string.jogo_tab_info, R.string.jogo_tab_estatisticas, R.string.jogo_tab_atletas, R.string.jogo_tab_comentarios};

    private DetailedJogo jogo;

    DetailsPagerAdapter(FragmentManager fm, DetailedJogo jogo) {
        super(fm);
        this.jogo = jogo;
    }

    /** The pages other than the comments are made again for the new game. */
    void setJogo(DetailedJogo jogo) {
        this.jogo = jogo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jogo == null ? 1 : TITLES.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return StatisticsFragment.newInstance(jogo);
            case 2:
                return PlayerStatsFragment.newInstance(jogo);
            case 3:
                // The second argument is true only for a game with status FINALIZADO.
                return CommentsFragment.newInstance(jogo.mJogoId, jogo.mStatus == StatusJogo.FINALIZADO);
            default:
                return GameInfoFragment.newInstance(jogo, false);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild the info, statistics and athletes pages from the
        // new game after setJogo, while the existing comments page is kept.
        return object instanceof CommentsFragment ? POSITION_UNCHANGED : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return KnApplication.getAppString(TITLES[position]);
    }
}
