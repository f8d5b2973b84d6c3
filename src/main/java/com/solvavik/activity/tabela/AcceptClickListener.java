/*
 * Drives the TabelaFragment through a fixed sequence of calls when the pane's accept button is
 * clicked.
 */
package com.solvavik.activity.tabela;

import android.view.View;

/**
 * Stores the pending choices, closes the pane and loads the table of the chosen modalidade.
 */
class AcceptClickListener implements View.OnClickListener {
    private final TabelaFragment fragment;

    AcceptClickListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveFilters();
        fragment.resetSettings();
        fragment.toggleFilter();
        fragment.updateTitle();
        // The modalidade id is read only after saveFilters and resetSettings have run.
        fragment.startLoadTask(fragment.getSelectedModalidadeId());
    }
}
