package com.solvavik.listeners;

import com.solvavik.activity.tabela.TabelaActivity;

/**
 * Told by the filter dialog which filter the user applied.
 */
public interface ContentSetupListener {

    /** activeTabTitleResId: the string of the tab the filter belongs to. */
    void onFilterChanged(TabelaActivity.TabelaSetupType setupType, int activeTabTitleResId);
}
