/*
 * Feeds TabelaFilterLayout the divisões from DivisaoHelper as options keyed by their server id,
 * reports the fragment's divisaoId as the selected one, and on a click writes the id back and
 * updates the label.
 */
package com.solvavik.activity.tabela;

import com.solvavik.helper.DivisaoHelper;
import com.solvavik.models.Divisao;
import com.solvavik.view.TabelaFilterLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The divisões as inline options (two or fewer); a pick becomes the pending divisão.
 */
class DivisaoFilterListener implements TabelaFilterLayout.OptionClickListener {
    private final TabelaFragment fragment;

    DivisaoFilterListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<TabelaFilterLayout.Option> getOptions() {
        List<TabelaFilterLayout.Option> options = new ArrayList<>();
        for (Divisao d : DivisaoHelper.getInstance().getDivisoes()) {
            // The option id is mDivServerId, not mId, so clicks and getSelectedId both work in
            // server ids.
            options.add(new TabelaFilterLayout.Option(d.mDivServerId, d.mNome));
        }
        return options;
    }

    @Override
    public int getSelectedId() {
        return fragment.divisaoId;
    }

    @Override
    public void onOptionClick(int id) {
        fragment.divisaoId = id;
        fragment.setDivisaoText(DivisaoHelper.getInstance().getDivisao(id).mNome);
    }
}
