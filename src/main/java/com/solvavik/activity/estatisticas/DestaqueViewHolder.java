/*
 * Holds the four views of a destaque_row layout, inflated by DestaqueAdapter.createHolder, so that
 * bindItem can fill the rank, logo, name and points without repeated lookups.
 */
package com.solvavik.activity.estatisticas;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.uni2019.R;

class DestaqueViewHolder extends RecyclerView.ViewHolder {

	final DestaqueAdapter adapter;
	final TextView rankView;
	final ImageView imageView;
	final TextView nameView;
	final TextView pointsView;
	
	DestaqueViewHolder(final DestaqueAdapter adapter, final View v) {
		super(v);
		this.adapter = adapter;
        // Each view is null if the inflated layout lacks its id.
        rankView = (TextView) v.findViewById(R.id.destaque_row_rank);
        imageView = (ImageView) v.findViewById(R.id.destaque_row_img);
        nameView = (TextView) v.findViewById(R.id.destaque_row_name);
        pointsView = (TextView) v.findViewById(R.id.destaque_row_points);
	}
	
}
