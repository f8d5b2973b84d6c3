/*
 * Lists SexoHelper's sexos as TabelaFilterLayout options and tracks the pick in the fragment's
 * sexoId; unlike the divisão listener, a click updates no label.
 */
package com.solvavik.activity.tabela;

import com.solvavik.helper.SexoHelper;
import com.solvavik.models.Sexo;
import com.solvavik.view.TabelaFilterLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The sexos as options; a pick becomes the pending sexo.
 */
class SexoFilterListener implements TabelaFilterLayout.OptionClickListener {
    private final TabelaFragment fragment;

    SexoFilterListener(TabelaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<TabelaFilterLayout.Option> getOptions() {
        List<TabelaFilterLayout.Option> options = new ArrayList<>();
        for (Sexo s : SexoHelper.getInstance().getSexos()) {
            // Sexo ids are strings parsed to int for the option id; a non-numeric id makes
            // parseInt throw NumberFormatException.
            options.add(new TabelaFilterLayout.Option(Integer.parseInt(s.mId), s.mNomeExibicao));
        }
        return options;
    }

    @Override
    public int getSelectedId() {
        return fragment.sexoId;
    }

    @Override
    public void onOptionClick(int id) {
        fragment.sexoId = id;
    }
}
