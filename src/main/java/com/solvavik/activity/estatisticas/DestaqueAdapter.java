/*
 * Lists highlight rows for the stats dialog, each showing a rank, a university logo, a name and a
 * points value from an EstatisticaMod. StatsDialogFragment creates the adapter empty and fills it
 * through setItems when its stats arrive; holder creation and binding go through createHolder and
 * bindItem.
 */
package com.solvavik.activity.estatisticas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.general.KnApplication;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.EstatisticaMod;
import com.solvavik.models.Universidade;
import com.solvavik.uni2019.R;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DestaqueAdapter extends RecyclerView.Adapter<DestaqueViewHolder> {

	/**
	 * Owned by the adapter; setItems copies into it, so later changes to the caller's list do not
	 * reach the rows.
	 */
	private final List<EstatisticaMod> items = new ArrayList<EstatisticaMod>();
	
	DestaqueAdapter() {
		super();
	}
	
	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public DestaqueViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return this.createHolder(parent, viewType);
	}

	public DestaqueViewHolder createHolder(final ViewGroup parent, final int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		final View layout = inflater.inflate(R.layout.destaque_row, parent, false);
		return new DestaqueViewHolder(this, layout);
	}
	
	@Override
	public void onBindViewHolder(final DestaqueViewHolder holder, final int position) {
		this.bindItem(holder, position);
	}
	
	public void bindItem(final DestaqueViewHolder holder, final int position) {
		final EstatisticaMod item = this.items.get(position);
		// Concatenating with an empty string turns the value into text before setText.
		holder.rankView.setText("" + item.getRank());
		
		// Unknown universities get the placeholder logo. The image view is made visible on every
		// row.
		final Universidade u = UniversidadeHelper.getInstance().getUniversidade(item.getUnivID());
		if (u != null) {
			// Logos load from the university's URL, with jogo_no_icon as the fallback image, using
			// the application context.
			final Context context = KnApplication.getInstance().getApplicationContext();
			ImageLoader.load(context, u.mLogoUrl, 
					holder.imageView, R.drawable.jogo_no_icon);
		} else {
			ImageLoader.loadResource(R.drawable.jogo_no_icon, holder.imageView);
		}
		holder.imageView.setVisibility(View.VISIBLE);

		holder.nameView.setText(item.getNome());
		holder.pointsView.setText("" + item.getValor());
	}

	/**
	 * A null list just clears the rows; in either case the whole list is redrawn.
	 */
	void setItems(final List<EstatisticaMod> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}
	
}
