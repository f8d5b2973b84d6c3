/*
 * A tap asks the dialog's listener for the player before the dialog's current one; without a
 * listener the tap does nothing.
 */
package com.solvavik.activity.jogo;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {

    final PlayerStatsDialogFragment dialog;

    PreviousClickListener(final PlayerStatsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onPreviousPlayer(dialog.player);
        }
    }
}
