/*
 * Reports a tap to the adapter's listener with the stored row view and the holder's adapter
 * position at tap time.
 */
package com.solvavik.activity.estatisticas;

import android.view.View;

/**
 * The "more" link of a statistics row: tells the adapter's listener which row was clicked.
 */
class MoreClickListener implements View.OnClickListener {

    final MarcacaoViewHolder holder;
    final MarcacaoAdapter adapter;
    final View row;

    MoreClickListener(MarcacaoViewHolder holder, MarcacaoAdapter adapter, View row) {
        this.holder = holder;
        this.adapter = adapter;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        // Position -1 means the holder is no longer bound, for example during a removal; such taps
        // are dropped, as are taps when no listener is set.
        if (adapter.listener != null && position != -1) {
            adapter.listener.onItemClick(row, position);
        }
    }
}
