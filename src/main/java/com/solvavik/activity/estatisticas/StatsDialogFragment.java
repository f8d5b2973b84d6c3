/*
 * Shows a dialog listing highlight stats for one modality and mark type. The modality title,
 * event-modality id and mark id come from the fragment arguments. onViewCreated sets up the list
 * with a DestaqueAdapter, starts a StatsLoadTask and binds the title. onStatsLoaded then fills the
 * adapter, hides the spinner and shows the empty panel when nothing came back.
 */
package com.solvavik.activity.estatisticas;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.models.EstatisticaMod;
import com.solvavik.uni2019.R;

import org.json.JSONArray;

public class StatsDialogFragment extends DialogFragment implements StatsCallback {

	private DestaqueAdapter adapter;

	public StatsDialogFragment() {
		super();
	}
	
	/**
	 * Each argument getter returns an empty string when there are no arguments or the key is
	 * missing.
	 */
	private String getMarcacaoId() {
		final Bundle args = getArguments();
		return args != null && args.containsKey("bundle_key_marcacao_id") 
				? args.getString("bundle_key_marcacao_id")
				: "";
	}
	
	private String getEvtModId() {
		final Bundle args = getArguments();
		return args != null && args.containsKey("bundle_key_evt_mod_id") 
				? args.getString("bundle_key_evt_mod_id")
				: "";
	}
	
	private String getModTitle() {
		final Bundle args = getArguments();
		return args != null && args.containsKey("bundle_key_mod_title") 
				? args.getString("bundle_key_mod_title")
				: "";
	}
	
	private void loadStats() {
		new StatsLoadTask(getEvtModId(), getMarcacaoId(), this).execute(); 
	}
	
	private void bindTitle(final View view) {
		if (view != null) {
			final TextView tv = (TextView) view.findViewById(R.id.estatistica_mod_title);
			tv.setText(this.getModTitle());
		}
	}
	
	private void showStats(final JSONArray stats) {
		if (this.adapter != null) {
			this.adapter.setItems(EstatisticaMod.fromJson(stats));
		}
	}
	
	/**
	 * The adapter is created before loadStats runs, since showStats does nothing without one and
	 * the results would otherwise be dropped.
	 */
	private void setupList(final View view) {
		if (view != null) {
			final RecyclerView list = (RecyclerView) view.findViewById(R.id.estatistica_mod_list);
			final LinearLayoutManager lm = new LinearLayoutManager(getActivity());
			list.setLayoutManager(lm);
			this.adapter = new DestaqueAdapter();
			list.setAdapter(this.adapter);
			this.loadStats();
		}
	}
	
	private void hideLoading(final View view) {
		if (view != null) {
			final View loading = view.findViewById(R.id.estatistica_mod_loading);
			loading.setVisibility(View.GONE);
		}
	}
	
	private void showEmpty(final View view) {
		if (view != null) {
			final View loading = view.findViewById(R.id.estatistica_mod_empty);
			loading.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_estatistica_mod, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.setupList(view);
		this.bindTitle(view);
	}

	@Override
	public void onStatsLoaded(JSONArray stats) {
		this.showStats(stats);
		// getView is null once the dialog's view is gone, and then the panel helpers do nothing.
		this.hideLoading(getView());
		// A null result and an empty array both show the empty panel; the spinner is hidden in
		// every case.
		if (stats == null || stats.length() == 0) {
			this.showEmpty(getView());
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setCancelable(true);
		final Window window = dialog.getWindow();
		if (window != null) {
			// Requested here, before the dialog gets its content view, because a window accepts
			// feature requests only until then.
			window.requestFeature(Window.FEATURE_NO_TITLE);
		}
		return dialog;
	}
	
}
