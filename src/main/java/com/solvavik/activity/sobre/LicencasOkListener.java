/*
 * Keeps the dialog fragment from construction and, whatever button index arrives in which,
 * dismisses that fragment rather than only the DialogInterface passed in.
 */
package com.solvavik.activity.sobre;

import android.content.DialogInterface;

/**
 * OK on the licences dialog: closes it.
 */
class LicencasOkListener implements DialogInterface.OnClickListener {

    final LicencasDialogFragment dialogFragment;

    LicencasOkListener(LicencasDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.dismiss();
    }
}
