/*
 * Dismisses the player statistics dialog on a tap; that dialog is the only thing it holds.
 */
package com.solvavik.activity.jogo;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PlayerStatsDialogFragment dialog;

    CloseClickListener(final PlayerStatsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
