/*
 * Builds the settings dialogs for refresh interval, language and restart confirmation from a
 * DialogType kept in the fragment arguments, so the type survives fragment recreation. The
 * confirmation type gets a message with confirm and cancel buttons; the other types get a
 * single-choice list whose preselected row comes from the stored preference. DialogType converts
 * between list positions and stored preferences in both directions. Closing any of these dialogs
 * asks the hosting SettingsActivity's fragment to rebind its views, so changed values show at
 * once.
 */
package com.solvavik.activity.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.solvavik.preferences.AppPreferences;
import com.solvavik.general.KnApplication;
import com.solvavik.util.CalendarHelper;
import com.solvavik.uni2019.R;

public class SettingsDialogFragment extends DialogFragment {

    private static final String LOG_TAG = SettingsDialogFragment.class.getSimpleName();

    static SettingsDialogFragment newInstance(final DialogType dialogType) {
        Log.d(LOG_TAG, "Creating fragment..");

        SettingsDialogFragment frag = new SettingsDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("DIALOG_TYPE_KEY", dialogType);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The type must have been stored by newInstance, and the key here must match the one used
        // there.
        final DialogType dialogType = (DialogType) getArguments().getSerializable("DIALOG_TYPE_KEY");
        builder.setTitle(dialogType.getTitle(getContext()));
        if (dialogType == DialogType.RESTART_CONFIRMATION) {

            builder.setMessage(R.string.settings_language_change_txt);
            builder.setPositiveButton(android.R.string.yes, new ConfirmListener(this));
            builder.setNegativeButton(android.R.string.cancel, new CancelListener(this));
        } else {
                // getSelectedIndex can return -1, which leaves no row checked.
                builder.setSingleChoiceItems(dialogType.getOptionsArrayRes(), dialogType.getSelectedIndex(getContext()), new OptionSelectListener(this, dialogType));
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Tint the dialog title and divider
        final Resources resources = getResources();
        if (resources != null) {
            // Platform ids are looked up by name at runtime; when a view is not found, its null
            // check skips the tint.
            final int alertTitleId = resources.getIdentifier("alertTitle", "id", "android");
            final View titleView = getDialog().findViewById(alertTitleId);
            if (titleView != null) {
                // Set the title to black color
                ((TextView) titleView).setTextColor(Color.BLACK);
            }
            int titleDividerId = resources.getIdentifier("titleDivider", "id", "android");
            View titleDivider = getDialog().findViewById(titleDividerId);
            if (titleDivider != null) {
                // Set the divider to black color
                titleDivider.setBackgroundColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentActivity activity = getActivity();
        if (activity instanceof SettingsActivity) {
            SettingsActivity settingsActivity = (SettingsActivity) activity;
            // Passing null makes setupViews fall back to the fragment's own root view; this runs
            // before super.onDismiss.
            settingsActivity.getSettingsFragment().setupViews(null);
        }
        super.onDismiss(dialog);
    }

    enum DialogType {
        AUTO_REFRESH(R.string.settings_app_refresh, R.array.auto_refresh),
        LANGUAGE(R.string.settings_app_language, R.array.idioms),
        /**
         * Has no options array, because this type only shows a message and buttons.
         */
        RESTART_CONFIRMATION(R.string.settings_close_confirmation, 0);

        private int titleRes;
        private int optionsArrayRes;
        /**
         * Holds the last array loaded by applySelection.
         */
        private String[] options;

        DialogType(int titleRes, int optionsArrayRes) {
            this.titleRes = titleRes;
            this.optionsArrayRes = optionsArrayRes;
        }

        public int getOptionsArrayRes() {
            return optionsArrayRes;
        }

        public String getTitle(Context context) {
            return context.getString(titleRes);
        }

        /**
         * Turns the position picked in the list into a stored preference.
         */
        public void applySelection(Context context, int which) {
            options = context.getResources().getStringArray(optionsArrayRes);
            if (this == AUTO_REFRESH) {
                // Position 0 stores 0; any other position parses its own label as an integer, so
                // those entries must hold plain numbers.
                int selectedTime = which > 0 ? Integer.valueOf(options[which]) : 0;
                AppPreferences.setRefreshTime(context, selectedTime);
            } else {
                // Language codes come from a separate array read at the same position as the
                // picked display name, so the two arrays must stay in the same order.
                options = context.getResources().getStringArray(R.array.idioms_code);
                AppPreferences.setLanguage(context, options[which]);

                // Runs after the language is stored, and is given the application context rather
                // than the dialog's.
                CalendarHelper.update(KnApplication.getInstance().getApplicationContext());
            }
        }

        /**
         * Maps the stored value back to a list position; -1 means nothing matched.
         */
        public int getSelectedIndex(Context context) {
            int selectedIndex = -1;
            if (this == AUTO_REFRESH) {
                // For example, a stored 60 gives position 3, and a stored 45 falls through to the
                // final branch.
                int selectedTime = AppPreferences.getRefreshTime(context);
                if (selectedTime == 0) {
                    selectedIndex = 0;
                } else if (selectedTime == 15) {
                    selectedIndex = 1;
                } else if (selectedTime == 30) {
                    selectedIndex = 2;
                } else if (selectedTime == 60) {
                    selectedIndex = 3;
                } else {
                    // Any other value selects the third entry
                    selectedIndex = 2;
                }
            } else {
                String languageCode = AppPreferences.getLanguage(context);

                // With no saved language the device locale decides; a code other than pt, en or es
                // leaves -1.
                if (TextUtils.isEmpty(languageCode)) {
                    languageCode = context.getResources().getConfiguration().locale.getLanguage();
                }
                switch (languageCode) {
                    case "pt":
                        selectedIndex = 0;
                        break;
                    case "en":
                        selectedIndex = 1;
                        break;
                    case "es":
                        selectedIndex = 2;
                        break;
                }
            }
            return selectedIndex;
        }
    }
}
