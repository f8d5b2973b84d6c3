/*
 * Holds a mark row's title, value and optional more views; when the inflated layout has
 * estatistica_more, a MoreClickListener built from this holder, the adapter and the row view is
 * attached to it.
 */
package com.solvavik.activity.estatisticas;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.uni2019.R;

public class MarcacaoViewHolder extends RecyclerView.ViewHolder {

	final MarcacaoAdapter adapter;
	TextView titleView;
	TextView valueView;
	TextView moreView;
	
	public MarcacaoViewHolder(final MarcacaoAdapter adapter, final View v) {
		super(v);
		this.adapter = adapter;
        titleView = (TextView) v.findViewById(R.id.estatistica_title);
        valueView = (TextView) v.findViewById(R.id.estatistica_value);
        this.moreView = (TextView) v.findViewById(R.id.estatistica_more);
        
        if (this.moreView != null) {
	        this.moreView.setOnClickListener(
	        		new MoreClickListener(this, adapter, v));
        }
	}
	
}
