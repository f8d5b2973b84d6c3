/*
 * Forwards each pull-to-refresh gesture to reloadData of the fragment given at construction, and
 * holds no state of its own.
 */
package com.solvavik.activity.chat;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the chat: loads the comments again.
 */
class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final CommentsFragment fragment;

	SwipeRefreshListener(final CommentsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.reloadData();
	}
}
