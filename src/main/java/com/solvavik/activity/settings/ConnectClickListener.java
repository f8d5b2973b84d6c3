/*
 * Reaches the settings fragment through the callback's params and opens its sign-out confirmation,
 * the same action LogoutClickListener takes.
 */
package com.solvavik.activity.settings;

import android.view.View;

/**
 * The logout view shown after a sign-in: asks to confirm the sign-out.
 */
class ConnectClickListener implements View.OnClickListener {

    final FacebookConnectCallback callback;

    ConnectClickListener(FacebookConnectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.params.fragment.showFacebookLogout();
    }
}
