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
            try {
                options.add(new TabelaFilterLayout.Option(Integer.parseInt(s.mId), s.mNomeExibicao));
            } catch (NumberFormatException e) {
                // an id that is no number can't be stored as the selection
            }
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
