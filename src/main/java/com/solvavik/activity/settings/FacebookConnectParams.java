/*
 * Holds the views that FacebookConnectCallback updates after a sign-in, together with the fragment
 * and activity they belong to. Each click starts a new login with a new callback around this
 * object, so the callback reads these fields directly.
 */
package com.solvavik.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavik.helper.SessionManager;

/**
 * The settings header's click: signs in, then FacebookConnectCallback updates the views kept here.
 */
class FacebookConnectParams implements View.OnClickListener {

    final SettingsFragment fragment;
    final SettingsActivity activity;
    final ImageView userImg;
    final TextView userName;
    final View logoutView;

    FacebookConnectParams(SettingsFragment fragment, SettingsActivity activity, ImageView userImg, TextView userName, View logoutView) {
        this.fragment = fragment;
        this.activity = activity;
        this.userImg = userImg;
        this.userName = userName;
        this.logoutView = logoutView;
    }

    @Override
    public void onClick(View v) {
        SessionManager.getInstance().login(new FacebookConnectCallback(this));
    }
}
