/*
 * Asks the statistics dialog's listener, when one is set, to open all statistics for the player
 * the dialog shows.
 */
package com.solvavik.activity.jogo;

import android.view.View;

class AllClickListener implements View.OnClickListener {

    final PlayerStatsDialogFragment dialog;

    AllClickListener(final PlayerStatsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onAllStats(dialog.player);
        }
    }
}
