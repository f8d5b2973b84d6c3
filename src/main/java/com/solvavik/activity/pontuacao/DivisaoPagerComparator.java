/*
 * Passing b before a makes the order descending, and totals that are not numbers sort last; equal
 * totals have no tie-break.
 */
package com.solvavik.activity.pontuacao;

import com.solvavik.models.PontuacaoDivisao;

import java.util.Comparator;

/**
 * Highest total first, for ranking every division together.
 */
class DivisaoPagerComparator implements Comparator<PontuacaoDivisao> {

    @Override
    public int compare(PontuacaoDivisao a, PontuacaoDivisao b) {
        return Double.compare(PontuacaoListComparator.number(b.mTotal), PontuacaoListComparator.number(a.mTotal));
    }
}
