package com.solvavik.activity.jogos;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the pull to refresh start only while the list shows its first row at the top, so pulling
 * down inside a scrolled list scrolls it instead of reloading.
 */
class JogosListListener extends RecyclerView.OnScrollListener {

    private final JogosFragment fragment;

    JogosListListener(JogosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (fragment.swipeRefresh == null || fragment.swipeRefresh.isRefreshing()) {
            return;
        }
        View first = recyclerView.getChildAt(0);
        boolean atTop = first == null
                || (recyclerView.getChildAdapterPosition(first) == 0 && first.getTop() >= fragment.listTop);
        fragment.swipeRefresh.setEnabled(atTop);
    }
}
