/*
 * Asks the user to confirm signing out. The positive button ends the SessionManager session first
 * and only then calls the optional FacebookLogoutCallback, so the callback always runs after the
 * logout. Cancel only dismisses the dialog.
 */
package com.solvavik.general;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.solvavik.activity.settings.FacebookLogoutCallback;
import com.solvavik.helper.SessionManager;
import com.solvavik.uni2019.R;

/**
 * Asks to confirm the sign-out. Confirming ends the session and tells the listener.
 */
public class FacebookLogoutDialog extends DialogFragment {

    /**
     * Set by the host through setListener. When it is null, confirming still logs out but nobody
     * is told.
     */
    private FacebookLogoutCallback listener;

    public void setListener(FacebookLogoutCallback listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.settings_logout)
                .setMessage(R.string.facebook_logout_confirm)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The logout comes before the callback so the listener can rely on the
                        // session already being ended.
                        SessionManager.getInstance().logout();
                        if (listener != null) {
                            listener.onLogout();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
