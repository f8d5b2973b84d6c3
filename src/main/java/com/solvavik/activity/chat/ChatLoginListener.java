/*
 * Reacts to the login result started from the chat's login button: success triggers the fragment's
 * comment load, and failure shows a short connection-error toast.
 */
package com.solvavik.activity.chat;

import android.widget.Toast;

import com.solvavik.listeners.ConnectionListener;
import com.solvavik.uni2019.R;

class ChatLoginListener implements ConnectionListener {
	
	final LoginClickListener loginClickListener;
	
	ChatLoginListener(final LoginClickListener loginClickListener) {
		this.loginClickListener = loginClickListener;
	}
	
	@Override
	public void onLoginSuccess() {
		// Reaches the fragment through the LoginClickListener that created this listener.
		this.loginClickListener.fragment.loadComments();
	}

	@Override
	public void onLoginError() {
		Toast.makeText(
				this.loginClickListener.fragment.getActivity(), 
				R.string.facebook_connect_error, 
				Toast.LENGTH_SHORT).show();
	}
	
}
