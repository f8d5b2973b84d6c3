/*
 * Holds the fragment directly, while ConnectClickListener reaches the same showFacebookLogout
 * through a sign-in callback.
 */
package com.solvavik.activity.settings;

import android.view.View;

/**
 * The header's logout view: asks to confirm the sign-out.
 */
class LogoutClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    LogoutClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showFacebookLogout();
    }
}
