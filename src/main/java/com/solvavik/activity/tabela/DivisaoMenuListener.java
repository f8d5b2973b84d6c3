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
        List<Divisao> divisoes = DivisaoHelper.getInstance().getDivisoes();
        int index = names != null ? names.indexOf(String.valueOf(item.getTitle())) : -1;
        if (index < 0 || index >= divisoes.size()) {
            return false;
        }
        Divisao divisao = divisoes.get(index);
        fragment.divisaoId = divisao.mDivServerId;
        fragment.setDivisaoText(divisao.mNome);
        return true;
    }
}
