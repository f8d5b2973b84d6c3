/*
 * Maps a clicked popup item back to its divisão by title and stores it as the fragment's pending
 * divisão.
 */
package com.solvavik.activity.tabela;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.solvavik.helper.DivisaoHelper;
import com.solvavik.models.Divisao;

import java.util.List;

/**
 * Takes the divisão picked in the menu as the pending choice.
 */
class DivisaoMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final TabelaFragment fragment;
    private final List<String> names;

    DivisaoMenuListener(TabelaFragment fragment, List<String> names) {
        this.fragment = fragment;
        this.names = names;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The title's position in names indexes getDivisoes(), so names must hold the divisão
        // names in the helper's order.
        Divisao divisao = DivisaoHelper.getInstance().getDivisoes().get(names.indexOf(String.valueOf(item.getTitle())));
        fragment.divisaoId = divisao.mDivServerId;
        fragment.setDivisaoText(divisao.mNome);
        return true;
    }
}
