/*
 * Compares two statistics by the titles the adapter resolves from their modality ids, ignoring
 * case, so two ids with the same title compare equal. The adapter must return a non-null title for
 * every id.
 */
package com.solvavik.activity.estatisticas;

import com.solvavik.models.EstatisticaModalidade;

import java.util.Comparator;

/**
 * Orders the tabs of a StatsPagerAdapter alphabetically by their titles.
 */
class ModalidadeComparator implements Comparator<EstatisticaModalidade> {

    final StatsPagerAdapter adapter;

    ModalidadeComparator(StatsPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(EstatisticaModalidade a, EstatisticaModalidade b) {
        return adapter.getModalidadeTitle(a.getModalidadeId())
                .compareToIgnoreCase(adapter.getModalidadeTitle(b.getModalidadeId()));
    }
}
