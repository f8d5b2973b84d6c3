/*
 * A swipe down calls the fragment's refresh, the same reload that JogosRefreshRunnable runs on its
 * timer.
 */
package com.solvavik.activity.jogos;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the live games list.
 */
class JogosRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final JogosFragment fragment;

    JogosRefreshListener(JogosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
