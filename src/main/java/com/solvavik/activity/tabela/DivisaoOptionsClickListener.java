/*
 * A click handler that only delegates to TabelaFragment.showDivisaoMenu; the clicked view is not
 * used.
 */
package com.solvavik.activity.tabela;

import android.view.View;

/**
 * Opens the divisão menu (three or more divisões).
 */
class DivisaoOptionsClickListener implements View.OnClickListener {
    private final TabelaFragment fragment;

    DivisaoOptionsClickListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDivisaoMenu();
    }
}
