/*
 * Hosts the chat screen: a static start method opens it with a fade transition, and onCreate
 * builds the shared layout and places a CommentsFragment in the content frame.
 */
package com.solvavik.activity.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.uni2019.R;

public class ChatActivity extends KnActivity {
	private static final String TAG = ChatActivity.class.getSimpleName();
	private CommentsFragment commentsFragment;
	
	public ChatActivity() {
		super();
	}

	/**
	 * Starts ChatActivity passing given arguments through intent.
	 */
	public static void start(final Activity activity, final Bundle args) {
		// A null activity makes the call a no-op, and a failed launch is only logged, so callers
		// get no error back.
		if (activity != null) {
		    Intent intent = new Intent(activity, ChatActivity.class);
	    	if (args != null) {
	    		intent.putExtras(args);
	    	}
	    	try {
	    		activity.startActivity(intent);
	    		activity.overridePendingTransition(R.anim.activity_fadein, R.anim.activity_fadeout);
	    	} 
	    	catch (ActivityNotFoundException ex) {
	    		Log.e(TAG, ex.toString());
	    	}
	    	catch (SecurityException ex) {
	    		Log.e(TAG, ex.toString());
	    	}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setPageUrl("www.sportsapp.example/eventos/chat");
		this.setupLayout();

		// The field is unset on each new activity instance, so every onCreate, including after
		// recreation, builds a fresh fragment that replaces whatever sits in content_frame under
		// the chat_tag tag.
		if (commentsFragment == null) {
			commentsFragment = CommentsFragment.newInstance(null);
		}
		if (commentsFragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, commentsFragment, "chat_tag").commit();
		}
	}
}
