/*
 * Calls the target fragment's onActivityResult directly, with no Intent. The dialog must have been
 * given a target fragment and request code before it is shown, or the call has nothing to reach.
 */
package com.solvavik.activity.settings;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Yes on the restart confirmation: hands RESULT_OK under the dialog's request code to the fragment
 * that asked, which then opens the language picker.
 */
class ConfirmListener implements DialogInterface.OnClickListener {

    final SettingsDialogFragment dialogFragment;

    ConfirmListener(SettingsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.getTargetFragment().onActivityResult(dialogFragment.getTargetRequestCode(), Activity.RESULT_OK, null);
    }
}
