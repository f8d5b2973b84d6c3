/*
 * Binds Local items into rows that each have a collapsed and an expanded layout. selectedPosition
 * is the single expanded row, and -1 means none is expanded. bindRow switches the layouts and then
 * calls three binders, one each for the expanded buttons, the collapsed summary and the expanded
 * details. LocalViewHolder reads items, type and activity directly and rewrites selectedPosition
 * on a tap. type decides the label, the visibility and, in the holder, the action of the first
 * button.
 */
package com.solvavik.activity.local;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.general.KnApplication;
import com.solvavik.models.Festa;
import com.solvavik.models.Local;
import com.solvavik.models.Local.LocalTypes;
import com.solvavik.models.Parceiro;
import com.solvavik.uni2019.R;
import com.solvavik.utils.ColorUtils;
import com.solvavik.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to the recycler view of local list
 */
public class LocalAdapter extends RecyclerView.Adapter<LocalViewHolder> {

	/* DATA */
	List<Local> items = new ArrayList<>();
	/**
	 * type must not be null, because buttonLabel switches on it and a switch on null throws
	 * NullPointerException.
	 */
	LocalTypes type;
	Activity activity;
	/**
	 * The index of the expanded row; LocalItemFragment starts it at -1 so every row opens
	 * collapsed.
	 */
	int selectedPosition;

	/* CONSTRUCTOR */
	public LocalAdapter(List<Local> data, LocalTypes type, Activity activity, int selectedPos) {
		if (data != null && !data.isEmpty()) {
			// Items are copied into the adapter's own list, so later adds or removes on the
			// caller's list do not change the rows; null or empty data gives an empty adapter.
			this.items.addAll(data);
		}
		this.type = type;
		this.activity = activity;
		this.selectedPosition = selectedPos;
	}

	@Override
	public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The view type is not used, so every row inflates local_row.
		return createLocalViewHolder(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(LocalViewHolder viewHolder, final int position) {
		bindRow(viewHolder, position);
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	public LocalViewHolder createLocalViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from((viewGroup.getContext())).inflate(R.layout.local_row, viewGroup, false);
		return new LocalViewHolder(this, itemView);
	}

	public void bindRow(LocalViewHolder holder, int position) {
		// get selected local index
		final boolean selected = (position == selectedPosition);
		// set content according to selection
		holder.expandedLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
		// Exactly one of the two layouts is visible per row; the expanded one shows only when the
		// row index equals selectedPosition.
		holder.collapsedLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
		holder.itemView.setActivated(selected);
		// set button style based on primary and secondary colors
		bindExpandedButtons(holder, position);
		// collapsed/expanded image and info
		bindCollapsed(holder, position);
		bindExpandedDetails(holder, position);
	}

	/* UI handling */

	private String buttonLabel(Local local) {
		switch (type) {
			case JOGOS:
				return KnApplication.getAppString(R.string.local_jogos_btn);
			case PARCEIROS:
				// Partner rows take their label from the Parceiro itself, and any other item under
				// PARCEIROS gets the generic order label.
				if (local instanceof Parceiro) {
					return ((Parceiro) local).getButtonText();
				} else {
					return KnApplication.getAppString(R.string.local_pedir_btn);
				}
			case FESTAS:
				return KnApplication.getAppString(R.string.local_ingresso_btn);
			case ALOJAS:
			default:
				// ALOJAS gets an empty label, and hasButton1 below also hides the button for that
				// type.
				return "";
		}
	}

	private boolean isEmptyText(String text) {
		// The placeholder "A DEFINIR" counts as empty in any letter case, so "a definir" hides a
		// field just as a null or "" value does.
		return TextUtils.isEmpty(text) || "A DEFINIR".equals(text.toUpperCase());
	}

	private void bindExpandedButtons(LocalViewHolder holder, int position) {
		// initialize data
		Local local = items.get(position);
		final int colorPrimary = ColorUtils.getPrimaryColor();
		final int colorSecondary = ColorUtils.getSecondaryColor();
		// Both gradient stops are the primary color, which gives a solid fill, and the same
		// drawable instance backs both button1 and routeButton.
		GradientDrawable buttonBkg =
			new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] {colorPrimary, colorPrimary});
		// The corner radius is given in pixels, not dp.
		buttonBkg.setCornerRadius(5);
		holder.button1.setBackgroundDrawable(buttonBkg);
		holder.button1.setTextColor(colorSecondary);
		// set button label
		holder.button1.setText(buttonLabel(local));
		holder.routeButton.setBackgroundDrawable(buttonBkg);
		holder.routeButton.setTextColor(colorSecondary);
		// show route button only if location is defined
		final boolean hasLocation = !isEmptyText(local.getLat())
			&& !isEmptyText(local.getLong())
			&& !local.isInvalidLocation();
		holder.routeButton.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
		// for festas, show buy tickets button only if link was provided
		final boolean hasButton1 =
			type == LocalTypes.JOGOS
				|| type == LocalTypes.PARCEIROS
				|| type == LocalTypes.FESTAS && !TextUtils.isEmpty(((Festa) local).getIngressoWebUrl());
		holder.button1.setVisibility(hasButton1 ? View.VISIBLE : View.GONE);
	}

	private void bindExpandedDetails(LocalViewHolder holder, int position) {
		// initialize data
		Local local = items.get(position);
		// set header title
		holder.expandedTitle.setText(local.getTitle());
		// set header image
		ImageLoader.load(KnApplication.getInstance().getApplicationContext(),
			"https://host4.games-portal.example/index.php?r=imagem/exibir&id="
				+ local.mImageId,
			holder.expandedImage,
			R.drawable.placeholder_local);
		// hide unavailable info blocks
		// info block 1
		holder.expanded1Title.setVisibility(isEmptyText(local.getSubTitle(1)) ? View.GONE : View.VISIBLE);
		holder.expanded1Title.setText(local.getTitle(1));
		// info block 2
		holder.expanded2Title.setVisibility(isEmptyText(local.getSubTitle(2)) ? View.GONE : View.VISIBLE);
		holder.expanded2Title.setText(local.getTitle(2));
		// info block 3
		holder.expanded3Title.setVisibility(isEmptyText(local.getSubTitle(3))
			? View.GONE
			: View.VISIBLE);
		holder.expanded3Title.setText(local.getTitle(3));
		// info block 4
		holder.expanded4Title.setVisibility(isEmptyText(local.getSubTitle(4)) ? View.GONE : View.VISIBLE);
		holder.expanded4Title.setText(local.getTitle(4));
		// info block 1 subtitle
		holder.expanded1Subtitle.setVisibility(isEmptyText(local.getSubTitle(1)) ? View.GONE : View.VISIBLE);
		holder.expanded1Subtitle.setText(local.getSubTitle(1));
		// info block 2 subtitle
		holder.expanded2Subtitle.setVisibility(isEmptyText(local.getSubTitle(2)) ? View.GONE : View.VISIBLE);
		holder.expanded2Subtitle.setText(local.getSubTitle(2));
		// info block 3 subtitle
		holder.expanded3Subtitle.setVisibility(isEmptyText(local.getSubTitle(3)) ? View.GONE : View.VISIBLE);
		holder.expanded3Subtitle.setText(local.getSubTitle(3));
		// info block 4 subtitle
		holder.expanded4Subtitle.setVisibility(isEmptyText(local.getSubTitle(4)) ? View.GONE : View.VISIBLE);
		holder.expanded4Subtitle.setText(local.getSubTitle(4));
	}

	private void bindCollapsed(LocalViewHolder holder, int position) {
		// initialize data
		Local local = items.get(position);
		//set image
		ImageLoader.load(KnApplication.getInstance().getApplicationContext(),
			"https://host4.games-portal.example/index.php?r=imagem/exibir&id="
				+ local.mImageId,
			holder.collapsedImage,
			R.drawable.placeholder_local);

		// set title label and show only if available
		holder.title.setVisibility(isEmptyText(local.getTitle()) ? View.GONE : View.VISIBLE);
		holder.title.setText(local.getTitle());
		// set subtitle label and show only if available
		holder.subtitle.setVisibility(isEmptyText(local.getSubtitle()) ? View.GONE : View.VISIBLE);
		holder.subtitle.setText(local.getSubtitle());
		// directions button
		final boolean hasLocation = !isEmptyText(local.getLat())
			&& !isEmptyText(local.getLong())
			&& !local.isInvalidLocation();
		holder.directionsButton.setVisibility(hasLocation ? View.VISIBLE : View.GONE);
	}
}
