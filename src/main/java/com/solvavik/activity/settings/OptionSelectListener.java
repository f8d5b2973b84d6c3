/*
 * which is the tapped row's index, handed to the dialog type's applySelection to store the choice.
 */
package com.solvavik.activity.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.solvavik.activity.settings.SettingsDialogFragment.DialogType;

/**
 * A row picked in the refresh or language list: stores it and closes the dialog. A new language
 * restarts the app from its launcher screen, as the confirmation before the list announced.
 */
class OptionSelectListener implements DialogInterface.OnClickListener {

    final SettingsDialogFragment dialogFragment;
    final DialogType dialogType;

    OptionSelectListener(SettingsDialogFragment dialogFragment, DialogType dialogType) {
        this.dialogFragment = dialogFragment;
        this.dialogType = dialogType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is taken before the dismiss, while the fragment is still attached;
        // requireActivity throws otherwise.
        Activity activity = dialogFragment.requireActivity();
        dialogType.applySelection(activity, which);
        dialogFragment.dismiss();
        if (dialogType == DialogType.LANGUAGE) {
            Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            // makeRestartActivityTask clears the task and starts the launcher screen anew, so
            // every screen is rebuilt in the new language.
            activity.startActivity(Intent.makeRestartActivityTask(launcher.getComponent()));
        }
    }
}
