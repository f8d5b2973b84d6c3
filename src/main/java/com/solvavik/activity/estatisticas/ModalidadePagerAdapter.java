/*
 * Pager adapter that gives one ModalidadeStatsFragment page per entry of the athlete's stats list,
 * in list order. getCount returns that list's size, or 0 with no athlete. getItem builds a new
 * fragment for a position and hands it the matching entry and the home flag. getPageTitle looks up
 * the modality name by id in the full modality list and falls back to a generic title string.
 */
package com.solvavik.activity.estatisticas;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.models.EstatisticaAtleta;
import com.solvavik.models.Modalidade;
import com.solvavik.uni2019.R;

public class ModalidadePagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "k";

    private EstatisticaAtleta atleta;
    private boolean isHome;

    public ModalidadePagerAdapter(FragmentManager fm, EstatisticaAtleta atleta, boolean isHome) {
        super(fm);

        this.atleta = atleta;
        this.isHome = isHome;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "Get item : " + position);

        ModalidadeStatsFragment fragment = ModalidadeStatsFragment.newInstance();
        // Assumes atleta is non-null and position is in range. getCount returns 0 for a null
        // atleta, so no page is requested then.
        fragment.setEstatistica(atleta.getEstatisticas().get(position));
        // isHome chooses the compact home layout, and AtletaStatsFragment passes false.
        fragment.setHome(isHome);

        return fragment;
    }

    @Override
    public int getCount() {
        return (atleta != null) ? atleta.getEstatisticas().size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions, a null athlete and an unknown modality id all fall through to
        // the generic title.
        if (atleta != null && position >= 0 && position < atleta.getEstatisticas().size()) {
            ModalidadeHelper modalidadeHelper = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.FULL);

            Modalidade modalidade = modalidadeHelper.findById(atleta.getEstatisticas().get(position).getModalidadeId());
            if (modalidade != null) {
                return modalidade.mNome;
            }
        }

        return KnApplication.getAppString(R.string.tabela_modalidade_title);
    }
}
