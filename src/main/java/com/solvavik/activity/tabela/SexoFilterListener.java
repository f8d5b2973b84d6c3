package com.solvavik.activity.tabela;

import android.text.TextUtils;

import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.helper.SexoHelper;
import com.solvavik.models.Modalidade;
import com.solvavik.models.Sexo;
import com.solvavik.view.TabelaFilterLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The sexos as options; a pick becomes the pending sexo, and the pending modalidade moves to the
 * same sport of that sexo when the event has it.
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
        ModalidadeHelper all = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.FULL);
        Modalidade current = all.findById(String.valueOf(fragment.modalidadeId));
        if (current == null) {
            current = all.findById(fragment.getSelectedModalidadeId());
        }
        if (current == null) {
            return;
        }
        for (Modalidade m : all.getModalidades()) {
            if (TextUtils.equals(m.mModalidadeId, current.mModalidadeId) && m.mSexo != null
                    && TextUtils.equals(m.mSexo.mId, String.valueOf(id))) {
                fragment.modalidadeId = Integer.parseInt(m.mId);
                fragment.showModalidade(m);
                return;
            }
        }
    }
}
