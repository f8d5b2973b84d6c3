/*
 * Only dismisses the dialog; the target fragment's onActivityResult is not called, so the fragment
 * that asked receives no result.
 */
package com.solvavik.activity.settings;

import android.content.DialogInterface;

/**
 * Cancel on the restart confirmation: closes it, nothing changes.
 */
class CancelListener implements DialogInterface.OnClickListener {

    final SettingsDialogFragment dialogFragment;

    CancelListener(SettingsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.dismiss();
    }
}
