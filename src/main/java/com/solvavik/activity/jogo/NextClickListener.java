/*
 * A tap asks the dialog's listener for the player after the dialog's current one; without a
 * listener the tap does nothing.
 */
package com.solvavik.activity.jogo;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final PlayerStatsDialogFragment dialog;

    NextClickListener(final PlayerStatsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onNextPlayer(dialog.player);
        }
    }
}
