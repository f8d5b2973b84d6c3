/*
 * Acts on dismissal, whether or not the user dismissed the hint; the superclass call runs first,
 * then the activity shows its table fragment.
 */
package com.solvavik.activity.tabela;

import com.getkeepsafe.taptargetview.TapTargetView;

/**
 * Shows the table once the first-use hint is gone.
 */
class TabelaShowcaseListener extends TapTargetView.Listener {
    private final TabelaActivity activity;

    TabelaShowcaseListener(TabelaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        super.onTargetDismissed(view, userInitiated);
        activity.showTabelaFragment();
    }
}
