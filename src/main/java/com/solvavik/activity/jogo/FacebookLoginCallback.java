/*
 * Handles the result of a login started from the login button. Success loads the comments of the
 * button's fragment, and failure shows a short error toast. The fragment is reached only through
 * owner.fragment.
 */
package com.solvavik.activity.jogo;

import android.widget.Toast;

import com.solvavik.listeners.ConnectionListener;
import com.solvavik.uni2019.R;

// Listener that listens to changes in connection state after clicking login button
class FacebookLoginCallback implements ConnectionListener {

    final LoginButtonClickListener owner;

    FacebookLoginCallback(final LoginButtonClickListener owner) {
        this.owner=owner;
    }

    @Override
    public void onLoginSuccess() {
        owner.fragment.loadComments();
    }

    @Override
    public void onLoginError() {
        Toast.makeText(owner.fragment.getActivity(), R.string.facebook_connect_error, Toast.LENGTH_SHORT).show();
    }

}
