/*
 * A swipe down calls the live fragment's startRefresh, the same reload that the timed
 * RefreshRunnable runs on each interval.
 */
package com.solvavik.activity.jogo;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the live game header.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final LiveGameFragment fragment;

    RefreshListener(final LiveGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.startRefresh();
    }
}
