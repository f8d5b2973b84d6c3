/*
 * Gives the scoreboard one tab per division, plus a combined tab at the last index when the event
 * enables it. getItem either filters the shared score list down to one division's entries, or, for
 * the combined tab, clones and ranks the whole list. Either result goes to a new
 * PontuacaoDivisaoFragment. Page titles prefer the name from DivisaoHelper and fall back to the
 * division's own name.
 */
package com.solvavik.activity.pontuacao;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.DivisaoHelper;
import com.solvavik.models.Divisao;
import com.solvavik.models.PontuacaoDivisao;
import com.solvavik.uni2019.R;
import com.solvavik.utils.EventoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DivisaoPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "a";
    private List<PontuacaoDivisao> pontuacoes;
    private List<Divisao> divisoes;

    DivisaoPagerAdapter(final FragmentManager fm, final List<Divisao> divisoes, List<PontuacaoDivisao> pontuacoes) {
        super(fm);
        this.pontuacoes = pontuacoes;
        this.divisoes = divisoes;
        // A null division list becomes an empty one, so getCount and the index checks still work.
        if (this.divisoes == null) {
            this.divisoes = new ArrayList<>();
        }
    }

    /**
     * Returns a new list of item.clone() results in the same order; rankedPontuacoes writes ranks
     * into these clones rather than into the list the division tabs filter.
     */
    public static List<PontuacaoDivisao> clonePontuacoes(final List<PontuacaoDivisao> list) {
        ArrayList<PontuacaoDivisao> clonedList = new ArrayList<>(list.size());
        for (PontuacaoDivisao item : list) {
            clonedList.add(item.clone());
        }
        return clonedList;
    }

    @Override
    public Fragment getItem(final int position) {
        Log.d(TAG, "Get item : " + position);

        PontuacaoDivisaoFragment fragment = PontuacaoDivisaoFragment.newInstance();
        // This index is the combined tab. getCount() counts it only when hasAllDivisionsTab is true.
        if (position == divisoes.size()) {
            fragment.setPontuacoes(rankedPontuacoes());

        } else if (position < divisoes.size()) {
            List<PontuacaoDivisao> divisaoPontuacoes = new ArrayList<>();
            String uniDivisaoId;
            for (int i = 0; i < pontuacoes.size(); i++) {
                // An entry belongs to its conference when it has one, otherwise to its division;
                // e.g. an empty conference and division "A" match the tab whose id is "A".
                uniDivisaoId = TextUtils.isEmpty(pontuacoes.get(i).mConferencia) ? pontuacoes.get(i).mDivisao : pontuacoes.get(i).mConferencia;
                if (uniDivisaoId.equals(divisoes.get(position).mId)) {
                    divisaoPontuacoes.add(pontuacoes.get(i));
                }
            }
            fragment.setPontuacoes(divisaoPontuacoes);
        }
        return fragment;
    }

    // One tab per division, plus an optional tab with every division
    @Override
    public int getCount() {
        return divisoes.size() + (EventoHelper.hasAllDivisionsTab() ? 1 : 0);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The combined tab sits at index divisoes.size(), after every division tab.
        if (position == divisoes.size()) {
            return KnApplication.getAppString(R.string.division_all);
        }
        final String selectedName = DivisaoHelper.getInstance().getDivisaoName(divisoes.get(position).mId);
        return TextUtils.isEmpty(selectedName) ? divisoes.get(position).mNome : selectedName;
    }

    /**
     * Sorts clones of every entry and numbers them from 1, with tied totals sharing a rank. E.g.
     * sorted totals 30, 30, 20 give ranks 1, 1, 3: the second 30 copies the first's rank, position
     * still advances to 2, and 20 then takes 3.
     */
    public List<PontuacaoDivisao> rankedPontuacoes(){
        List<PontuacaoDivisao> rankedPontuacoes = clonePontuacoes(pontuacoes);
        Collections.sort(rankedPontuacoes, new DivisaoPagerComparator());
        int position = 0;
        PontuacaoDivisao anterior = null;
        for (PontuacaoDivisao atual : rankedPontuacoes) {
            // Equal totals share the rank of the first entry with that total
            if (anterior != null && anterior.mTotal.equals(atual.mTotal)) {
                atual.mClassificacao = anterior.mClassificacao + "";
                // position still counts the tied entry, so the next distinct total skips ranks;
                // anterior stays on the first entry of the tie.
                position++;
            } else {
                position++;
                atual.mClassificacao = position + "";
                anterior = atual;
            }
        }
        return rankedPontuacoes;
    }
}
