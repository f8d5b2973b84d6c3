package com.solvavik.activity.pontuacao;

import com.solvavik.models.PontuacaoDivisao;

import java.util.Comparator;

/**
 * By rank (mClassificacao), first place first; rows without a rank go last.
 */
class PontuacaoSortComparator implements Comparator<PontuacaoDivisao> {

    @Override
    public int compare(PontuacaoDivisao a, PontuacaoDivisao b) {
        return Double.compare(rank(a), rank(b));
    }

    private static double rank(PontuacaoDivisao p) {
        double rank = PontuacaoListComparator.number(p.mClassificacao);
        // number's marker for text that is no number becomes positive infinity, so those rows sort
        // after every rank: "1", "3", "-" stays in that order.
        return rank == Double.NEGATIVE_INFINITY ? Double.POSITIVE_INFINITY : rank;
    }
}
