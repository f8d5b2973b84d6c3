/*
 * Resolves a clicked popup title to a Modalidade of the TABELA helper filtered by the fragment's
 * sexoId, then stores its id and shows it.
 */
package com.solvavik.activity.tabela;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.models.Modalidade;

import java.util.List;

/**
 * Takes the modalidade picked in the menu as the pending choice (the menu lists the names of the
 * pending sexo in the helper's order).
 */
class ModalidadeMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final TabelaFragment fragment;
    private final List<String> names;

    ModalidadeMenuListener(TabelaFragment fragment, List<String> names) {
        this.fragment = fragment;
        this.names = names;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Modalidade modalidade = ModalidadeHelper.getInstance(ModalidadeHelper.PageSelector.TABELA).getModalidades(fragment.sexoId)
                .get(names.indexOf(String.valueOf(item.getTitle())));
        // mId is a string in the model while the fragment keeps an int, so it must hold a decimal
        // integer or parseInt throws.
        fragment.modalidadeId = Integer.parseInt(modalidade.mId);
        fragment.showModalidade(modalidade);
        return true;
    }
}
