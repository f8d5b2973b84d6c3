/*
 * Builds the licence dialog: a title, a message and an OK button handled by LicencasOkListener.
 * newInstance makes it non-cancelable, so back or an outside tap does not dismiss it.
 */
package com.solvavik.activity.sobre;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvavik.general.KnApplication;
import com.solvavik.uni2019.R;

public class LicencasDialogFragment extends DialogFragment {

    public static LicencasDialogFragment newInstance() {

        LicencasDialogFragment fragment = new LicencasDialogFragment();
        fragment.setCancelable(false);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        Activity activity = getActivity();
        // The screen is tracked only while an activity is attached and not finishing. The dialog
        // is built either way.
        if (activity != null && !activity.isFinishing()) {
            KnApplication knApplication = (KnApplication) activity.getApplication();
            knApplication.trackScreen(getActivity(), "LicencasDialog");
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.sobre_licenca)
                .setMessage(R.string.licensas_descricao)
                .setPositiveButton(android.R.string.ok, new LicencasOkListener(this))
                .create();
    }
}
