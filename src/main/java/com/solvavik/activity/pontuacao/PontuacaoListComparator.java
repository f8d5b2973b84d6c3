/*
 * Passing b first makes totals descending, so "12.5" comes before "8"; for equal totals the titles
 * decide, ignoring case. number turns unparseable text such as "-" into negative infinity, so it
 * sorts last.
 */
package com.solvavik.activity.pontuacao;

import com.solvavik.models.PontuacaoDivisao;

import java.util.Comparator;

/**
 * Highest total first; equal totals by name.
 */
class PontuacaoListComparator implements Comparator<PontuacaoDivisao> {

    @Override
    public int compare(PontuacaoDivisao a, PontuacaoDivisao b) {
        int byTotal = Double.compare(number(b.mTotal), number(a.mTotal));
        return byTotal != 0 ? byTotal : a.mTitle.compareToIgnoreCase(b.mTitle);
    }

    /** The number in a score text; text that is no number counts as the lowest. */
    static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.NEGATIVE_INFINITY;
        }
    }
}
