/*
 * A tap starts the session login with a FacebookLoginCallback built around this listener, which
 * reaches the comments fragment through the fragment field.
 */
package com.solvavik.activity.jogo;

import android.view.View;

import com.solvavik.helper.SessionManager;

/**
 * The sign-in button of a game's comments.
 */
class LoginButtonClickListener implements View.OnClickListener {

    final CommentsFragment fragment;

    LoginButtonClickListener(final CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SessionManager.getInstance().login(new FacebookLoginCallback(this));
    }
}
