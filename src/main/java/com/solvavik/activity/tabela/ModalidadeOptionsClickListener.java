/*
 * Delegates any click to TabelaFragment.showModalidadeMenu, ignoring which view was clicked.
 */
package com.solvavik.activity.tabela;

import android.view.View;

/**
 * Opens the modalidade menu.
 */
class ModalidadeOptionsClickListener implements View.OnClickListener {
    private final TabelaFragment fragment;

    ModalidadeOptionsClickListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showModalidadeMenu();
    }
}
