/*
 * Shows one category of local items as a list, with the category being a LocalTypes stored in the
 * fragment's arguments by setType. onCreateView reads the type back, loads that category's items
 * from the matching helper singleton, and binds them to a LocalAdapter with no row expanded. An
 * empty text naming the category is wired as the list's empty view.
 */
package com.solvavik.activity.local;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.solvavik.activity.CustomLayoutManager;
import com.solvavik.helper.AlojamentoHelper;
import com.solvavik.helper.FestaHelper;
import com.solvavik.helper.GinasioHelper;
import com.solvavik.helper.ParceiroHelper;
import com.solvavik.models.Local;
import com.solvavik.models.Local.LocalTypes;
import com.solvavik.uni2019.R;
import com.solvavik.view.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LocalItemFragment extends Fragment {

	/* data */
	private LocalTypes type;

	/**
	 * setType must be called before the fragment is added; the type is kept in its arguments, so a
	 * recreated fragment has it too. A null type throws here and in the switch of loadItems.
	 */
	private String emptyText() {
		// The category title is substituted into the string resource, giving for example the empty
		// message for festas.
		return getString(R.string.local_empty_text, type.getTitle());
	}

	private List<Local> loadItems() {
		List<Local> items = new ArrayList<Local>();
		List<? extends Local> tmp;
		// Each type reads a different helper: JOGOS takes gyms, ALOJAS lodgings, FESTAS parties
		// and PARCEIROS partners.
		switch (type) {
			case JOGOS:
				tmp = GinasioHelper.getInstance().getList();
				break;
			case ALOJAS:
				tmp = AlojamentoHelper.getInstance().getList();
				break;
			case FESTAS:
				tmp = FestaHelper.getInstance().getList();
				break;
			case PARCEIROS:
				tmp = ParceiroHelper.getInstance().getList();
				break;
			// Any other type yields an empty list, so the empty text shows.
			default:
				return items;
		}
		// The helpers return lists of Local subtypes, which are copied into a List<Local> for the
		// adapter.
		items.addAll(tmp);
		return items;
	}

	/* LIFECYCLE */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The type is read from arguments on every view creation, so a fragment recreated by the
		// system recovers it; requireArguments throws IllegalStateException when none were set.
		type = (LocalTypes) requireArguments().getSerializable("local_type");
		View rootView = inflater.inflate(R.layout.local_item_fragment, container, false);
		TextView emptyText = (TextView) rootView.findViewById(R.id.local_item_empty);
		emptyText.setText(emptyText());
		EmptyRecyclerView list = (EmptyRecyclerView) rootView.findViewById(R.id.local_item_list);
		list.setEmptyView(emptyText);
		// Passing -1 starts with no row expanded.
		list.setAdapter(new LocalAdapter(loadItems(), type, getActivity(), -1));
		RecyclerViewDivider.with(getContext())
			.size(20)
			.color(Color.TRANSPARENT)
			.build().addTo(list);
		list.setLayoutManager(new CustomLayoutManager(getActivity()));
		return rootView;
	}

	public void setType(LocalTypes type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putSerializable("local_type", type);
		// setArguments throws IllegalStateException once the fragment is added and its state
		// saved, so setType must run before the fragment is attached.
		setArguments(args);
	}
}
