/*
 * Builds the fase pages of the ViewPager for a TabelaFragment. FragmentPagerAdapter calls getItem
 * only when no fragment is registered under the switcher tag for that position's item id;
 * otherwise the kept fragment is shown again. So that kept pages receive the current fase objects,
 * refreshFragments looks each one up by the same tag and pushes its fase into it. Both paths
 * depend on getItemId and getSwitcherTag producing the same key.
 */
package com.solvavik.activity.tabela;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvavik.models.Fase;

import java.util.List;

/**
 * One page per fase: the group tables for a GRUPO fase, its jogos otherwise.
 */
public class FasesAdapter extends FragmentPagerAdapter {

    private final List<Fase> fases;
    private final TabelaFragment parentFragment;
    private final FragmentManager fragmentManager;

    public FasesAdapter(final FragmentManager fm, List<Fase> fases, TabelaFragment tabelaFragment) {
        super(fm);
        this.fragmentManager = fm;
        this.fases = fases;
        this.parentFragment = tabelaFragment;
    }

    // Tag under which the pager registers the page fragment at this position
    private String getSwitcherTag(int position) {
        // Must match the name FragmentPagerAdapter builds from the pager's view id and getItemId;
        // any other string would make refreshFragments find no fragment.
        return "android:switcher:" + parentFragment.viewPager.getId() + ":" + getItemId(position);
    }

    @Override
    public Fragment getItem(final int position) {
        final Fase fase = fases.get(position);
        // Only GRUPO fases get group tables; every other type falls through to the jogos page.
        if (fase.mType == Fase.FaseType.GRUPO) {
            final TabelaGrupoFragment fragment = new TabelaGrupoFragment();
            fragment.setFase(fase);
            return fragment;
        }
        final FaseJogosFragment fragment = new FaseJogosFragment();
        fragment.setFase(fase);
        return fragment;
    }

    /**
     * Keyed by the fase, so the page fragments of another modalidade's fases, kept by the
     * fragment manager under their tags, are not reused for these.
     */
    @Override
    public long getItemId(int position) {
        return fases.get(position).mId.hashCode();
    }

    @Override
    public int getCount() {
        return fases.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fases.get(position).mNome;
    }

    /**
     * Hands the current fases to the page fragments already registered under their tags.
     */
    public void refreshFragments() {
        for (int position = 0; position < getCount(); position++) {
            final Fragment fragment = fragmentManager.findFragmentByTag(getSwitcherTag(position));
            if (fragment instanceof TabelaGrupoFragment) {
                ((TabelaGrupoFragment) fragment).updateFase(fases.get(position));
            } else if (fragment instanceof FaseJogosFragment) {
                ((FaseJogosFragment) fragment).setFase(fases.get(position));
            }
        }
    }
}
