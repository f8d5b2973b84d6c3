/*
 * onLogout redraws the header by passing null to setupViews, which stands for no signed-in user.
 */
package com.solvavik.activity.settings;

/**
 * Told by FacebookLogoutDialog once the session has ended: the settings header shows the signed-out
 * state again.
 */
public class FacebookLogoutCallback {

    final SettingsFragment fragment;

    FacebookLogoutCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onLogout() {
        fragment.setupViews(null);
    }
}
