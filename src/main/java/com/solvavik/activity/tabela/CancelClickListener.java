/*
 * Restores the fragment's pending fields from what was stored, writes them back to the filters,
 * and refreshes the divisão label before the pane closes.
 */
package com.solvavik.activity.tabela;

import android.view.View;

import com.solvavik.helper.DivisaoHelper;
import com.solvavik.models.Divisao;

/**
 * Drops the pending choices: the filter views go back to the stored ones and the pane closes.
 */
class CancelClickListener implements View.OnClickListener {
    private final TabelaFragment fragment;

    CancelClickListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadSelections();
        fragment.saveFilters();
        Divisao divisao = DivisaoHelper.getInstance().getDivisao(fragment.divisaoId);
        // A divisaoId with no matching divisão clears the label by passing null.
        fragment.setDivisaoText(divisao != null ? divisao.mNome : null);
        fragment.toggleFilter();
    }
}
