/*
 * Holds the views of one local_row for LocalAdapter and handles its clicks. The constructor looks
 * up the collapsed and expanded views and registers itself as click listener on both layouts and
 * three buttons. onClick dispatches by view id. The directions icon and route button open
 * directions to the item's coordinates, and button1 runs an action chosen by the adapter's type. A
 * tap on either layout toggles which row is expanded.
 */
package com.solvavik.activity.local;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.activity.calendario.CalendarioActivity;
import com.solvavik.activity.tabela.TabelaActivity.TabelaSetupType;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.models.Festa;
import com.solvavik.models.Ginasio;
import com.solvavik.models.Local;
import com.solvavik.models.Parceiro;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.util.CalendarHelper;

class LocalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	/* DATA */
	final LocalAdapter adapter;
	/* UI COLLAPSED */
	RelativeLayout collapsedLayout;
	TextView title;
	TextView subtitle;
	ImageView directionsButton;
	ImageView collapsedImage;
	/* UI EXPANDED */
	LinearLayout expandedLayout;
	ImageView expandedImage;
	TextView expandedTitle;
	TextView expanded1Title;
	TextView expanded1Subtitle;
	TextView expanded2Title;
	TextView expanded2Subtitle;
	TextView expanded3Title;
	TextView expanded3Subtitle;
	TextView expanded4Title;
	TextView expanded4Subtitle;
	Button button1;
	Button routeButton;

	LocalViewHolder(LocalAdapter adapter, View itemView) {
		super(itemView);
		// The adapter supplies items, type and activity for click handling, and its
		// selectedPosition is rewritten here.
		this.adapter = adapter;
		// UI collapsed
		this.collapsedLayout = (RelativeLayout) itemView.findViewById(R.id.local_row_collapsed_layout);
		this.title = (TextView) itemView.findViewById(R.id.local_row_title);
		this.subtitle = (TextView) itemView.findViewById(R.id.local_row_subtitle);
		this.directionsButton = (ImageView) itemView.findViewById(R.id.local_row_directions);
		this.collapsedImage = (ImageView) itemView.findViewById(R.id.local_row_collapsed_img);
		// UI expanded
		this.expandedLayout = (LinearLayout) itemView.findViewById(R.id.local_expanded_layout);
		this.expandedImage = (ImageView) itemView.findViewById(R.id.local_row_expanded_img);
		this.expandedTitle = (TextView) itemView.findViewById(R.id.local_row_expanded_title);
		this.expanded1Title = (TextView) itemView.findViewById(R.id.local_row_expanded_1_title);
		this.expanded1Subtitle = (TextView) itemView.findViewById(R.id.local_row_expanded_1_subtitle);
		this.expanded2Title = (TextView) itemView.findViewById(R.id.local_row_expanded_2_title);
		this.expanded2Subtitle = (TextView) itemView.findViewById(R.id.local_row_expanded_2_subtitle);
		this.expanded3Title = (TextView) itemView.findViewById(R.id.local_row_expanded_3_title);
		this.expanded3Subtitle = (TextView) itemView.findViewById(R.id.local_row_expanded_3_subtitle);
		this.expanded4Title = (TextView) itemView.findViewById(R.id.local_row_expanded_4_title);
		this.expanded4Subtitle = (TextView) itemView.findViewById(R.id.local_row_expanded_4_subtitle);
		this.button1 = (Button) itemView.findViewById(R.id.local_row_expanded_btn_1);
		this.routeButton = (Button) itemView.findViewById(R.id.local_row_expanded_btn_trajeto);
		// set listeners
		this.collapsedLayout.setOnClickListener(this);
		this.expandedLayout.setOnClickListener(this);
		this.directionsButton.setOnClickListener(this);
		this.routeButton.setOnClickListener(this);
		this.button1.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Views are matched by id, and the directions icon and route button share one action.
		if (view.getId() == this.directionsButton.getId()
			|| view.getId() == this.routeButton.getId()) {
			// The position is resolved at click time, so the item matches the row's current place
			// in the list.
			Local local = adapter.items.get(this.getAdapterPosition());
			CalendarHelper.openDirections(
				"" + local.getLat(),
				"" + local.getLong(),
				KnApplication.getInstance().getApplicationContext()
			);
		} else if (view.getId() == this.button1.getId()) {
			Local local = adapter.items.get(this.getAdapterPosition());
			switch (adapter.type) {
				case JOGOS:
					if (local instanceof Ginasio && adapter.activity != null) {
						// The calendar's last selected tab is saved as GINASIO and this gym is
						// marked selected by its absolute position. The calendar then opens on the
						// same tab, and the current activity finishes.
						AppPreferences.putInt(KnApplication.getInstance(), "calendar_last_selected", TabelaSetupType.GINASIO.ordinal());
						GinasioHelper.getInstance().setSelected(((Ginasio) local).mAbsolutePosition);
						Bundle extras = new Bundle();
						extras.putInt("selected", TabelaSetupType.GINASIO.ordinal());
						CalendarioActivity.start(adapter.activity, extras);
						adapter.activity.finish();
					}
					break;
				case PARCEIROS:
					if (local instanceof Parceiro) {
						Parceiro parceiro = (Parceiro) local;
						// Partners without an order link are called on their phone number, and the
						// rest open the order URL.
						boolean callPhone = TextUtils.isEmpty(parceiro.mPedido);
						if (callPhone) {
							CalendarHelper.callPhone(adapter.activity, local.mPhone);
						} else {
							CalendarHelper.openUrl(adapter.activity, parceiro.mPedido);
						}
					}
					break;
				case FESTAS:
					if (local instanceof Festa) {
						// The ticket URL opens through the application context, and the adapter
						// shows this button only when that URL is non-empty.
						CalendarHelper.openUrl(KnApplication.getInstance().getApplicationContext(), ((Festa) local).getIngressoWebUrl());
					}
					break;
				case ALOJAS:
				// Lodgings have no button action, and the adapter hides button1 for them.
				default:
					break;
			}
		} else {
			int pos = this.getAdapterPosition();
			// This toggles the expanded row: with row 2 expanded, tapping row 2 sets -1 and
			// collapses it, while tapping row 5 sets 5, so row 2 collapses on rebind.
			adapter.selectedPosition = (adapter.selectedPosition == pos) ? -1 : pos;
			// A full rebind is needed because both the previously expanded row and the tapped row
			// change state.
			adapter.notifyDataSetChanged();
		}
	}
}
