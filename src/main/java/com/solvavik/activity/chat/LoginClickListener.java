/*
 * Starts a SessionManager login on each tap. The ChatLoginListener is given this listener, whose
 * fragment field leads back to the comments fragment.
 */
package com.solvavik.activity.chat;

import android.view.View;

import com.solvavik.helper.SessionManager;

/**
 * The chat's sign-in button; ChatLoginListener hears the result.
 */
class LoginClickListener implements View.OnClickListener {

	final CommentsFragment fragment;

	LoginClickListener(final CommentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		SessionManager.getInstance().login(new ChatLoginListener(this));
	}
}
