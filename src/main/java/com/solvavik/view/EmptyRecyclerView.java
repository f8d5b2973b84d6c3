/*
 * Keeps one AdapterDataObserver registered on whichever adapter is current. Visibility is
 * recomputed when the adapter, the empty view or the adapter's data changes, switching the list
 * and the empty view between VISIBLE and GONE.
 */
package com.solvavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its empty view, instead of itself, while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        // Only onChanged is handled, so an adapter must call notifyDataSetChanged for the empty
        // view to follow its item count; item-range notifications alone do not update it.
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Unregistering from the old adapter stops it from toggling this view after it has
            // been replaced.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /** Nothing changes until an adapter is set (the screen may still be loading). */
    private void updateEmptyView() {
        Adapter adapter = getAdapter();
        if (emptyView != null && adapter != null) {
            boolean empty = adapter.getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
