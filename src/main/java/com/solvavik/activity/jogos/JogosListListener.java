/*
 * canScrollVertically(-1) is false only at the top of the list, so refresh is enabled there and
 * disabled once the list scrolls down.
 */
package com.solvavik.activity.jogos;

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
        // While a refresh runs, the enabled state is left alone.
        if (!fragment.swipeRefresh.isRefreshing()) {
            fragment.swipeRefresh.setEnabled(!recyclerView.canScrollVertically(-1));
        }
    }
}
