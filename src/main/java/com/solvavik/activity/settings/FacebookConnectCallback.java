/*
 * Reacts to a login attempt started from the settings header. On success it loads the user into
 * the header's image and name views and reveals the logout control, wiring it to a
 * ConnectClickListener built with this callback. On failure it shows a short error toast.
 */
package com.solvavik.activity.settings;

import android.view.View;
import android.widget.Toast;

import com.solvavik.listeners.ConnectionListener;
import com.solvavik.helper.SessionManager;
import com.solvavik.uni2019.R;

class FacebookConnectCallback implements ConnectionListener {

    final FacebookConnectParams params;

    FacebookConnectCallback(FacebookConnectParams par) {
        params = par;
    }

    @Override
    public void onLoginSuccess() {
        final SessionManager sessionManager = SessionManager.getInstance();
        sessionManager.fetchUser(params.userImg, params.userName);

        params.logoutView.setVisibility(View.VISIBLE);
        params.logoutView.setOnClickListener(new ConnectClickListener(this));
    }

    @Override
    public void onLoginError() {
        Toast.makeText(params.activity, R.string.facebook_connect_error, Toast.LENGTH_SHORT).show();
    }
}
