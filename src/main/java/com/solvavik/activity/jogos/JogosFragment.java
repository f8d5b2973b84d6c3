/*
 * Shows the games with status "iniciado" for the current event. BaseFragment loads a JSONArray
 * from the URL given in newInstance and delivers it to onDataLoaded. In live mode onDataLoaded
 * hands the array to JogosLoadTask on a background pool, and the task answers through
 * onJogosLoaded with DisplayJogo items. Those items are bound to a CalendarioJogoAdapter, or the
 * empty view is shown. A swipe listener, a scroll listener and a Handler-posted refresh runnable
 * are attached. onStart schedules the runnable from the saved refresh interval and onStop cancels
 * it.
 */
package com.solvavik.activity.jogos;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.solvavik.activity.calendario.CalendarioJogoAdapter;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogoespecifico.JogoEspecificoActivity;
import com.solvavik.fragments.BaseFragment;
import com.solvavik.general.KnActivity;
import com.solvavik.general.KnConstants;
import com.solvavik.listeners.JogoListCallback;
import com.solvavik.listeners.MarcacaoListener;
import com.solvavik.models.DisplayJogo;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.tasks.JogosLoadTask;
import com.solvavik.uni2019.R;
import com.solvavik.utils.EventoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class JogosFragment extends BaseFragment implements JogoListCallback, MarcacaoListener {

	static final String TAG = "a";

	public static JogosFragment newInstance() {
		String urlString = "https://host4.games-portal.example/index.php?r=site/resultados&eventoID=selected_evento_id&status=iniciado&json_=true";
		// The placeholder in the query string is replaced by the current event id, so an id of
		// "12" yields eventoID=12. String.replace throws NullPointerException if the id is null.
		urlString = urlString.replace("selected_evento_id", EventoHelper.getEventoId());

		Bundle arguments = new Bundle();
		arguments.putString("URL_KEY", urlString);

		JogosFragment fragment = new JogosFragment();
		// The JOGOS ordinal is the loader id under which BaseFragment runs this URL.
		fragment.setLoaderArguments(arguments, KnConstants.LoaderIds.JOGOS.ordinal());
		return fragment;
	}


	/* DATA */
	private List<DisplayJogo> jogos = new ArrayList();
	/**
	 * Holds the list's top edge plus its top padding in pixels, recorded each time games are
	 * bound.
	 */
	private int listTop = 0;

	/* UI */
	private RecyclerView.LayoutManager layoutManager;
	private CalendarioJogoAdapter adapter;
	private RecyclerView recyclerView; // declaring RecyclerView
	SwipeRefreshLayout swipeRefresh;
	/* refresh */
	Handler handler;
	Runnable refreshTask = new JogosRefreshRunnable(this);
	/**
	 * The periodic refresh interval in milliseconds, converted from seconds in onStart; it stays 0
	 * while refresh is disabled.
	 */
	long refreshInterval = 0;
	/**
	 * Wall-clock time of the last onStop. A value of 0 means never stopped or already consumed,
	 * which makes the elapsed time in onStart huge and forces an immediate refresh.
	 */
	private long lastStopMillis = 0;

	/* METHODS */

	final void refresh() {
		// Swipe stays disabled until onDataLoaded re-enables it, so a second swipe cannot start an
		// overlapping reload.
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(true);
			swipeRefresh.setEnabled(false);
		}
		// The base class reloads the URL, and its result comes back through onDataLoaded, which
		// also ends the refreshing state.
		reloadData();
	}

	@Override
	protected void onDataLoaded(JSONArray result) {
		// The live flag is checked again at delivery, so data arriving after live mode is switched
		// off is dropped and the empty message is shown.
		if (EventoHelper.isAoVivoEnabled()) {
			loadJogos(result);
		} else {
			hideLoading();
			showEmpty(R.string.jogos_empty);
		}
		// The swipe is re-enabled here in both branches, even though in live mode the list is
		// bound later, when the background task calls onJogosLoaded.
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
			swipeRefresh.setEnabled(true);
		}
	}

	private void showJogos(List<DisplayJogo> jogos) {
		// Nothing is bound when getActivity() returns null, but the loading view is still hidden below.
		if (getActivity() != null) {
			// onItemClick indexes this list, so it is replaced together with the adapter to keep
			// positions in step.
			this.jogos = jogos;
			if (recyclerView != null) {
				adapter = new CalendarioJogoAdapter(getActivity(), R.layout.jogo_row, this.jogos, true, this);
				listTop = recyclerView.getTop() + recyclerView.getPaddingTop();
				recyclerView.setAdapter(adapter);
				recyclerView.setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.jogos_empty).setVisibility(View.GONE);
			}
		}
		hideLoading();
	}

	private void hideLoading() {
		// The loading view is looked up in the activity's hierarchy, not in this fragment's view.
		Activity a = getActivity();
		if (a != null) {
			View loader = a.findViewById(R.id.jogos_loading);
			if (loader != null) {
				loader.setVisibility(View.GONE);
			}
		}
	}

	private void loadJogos(JSONArray result) {
		// THREAD_POOL_EXECUTOR lets the parse run in parallel with other AsyncTasks instead of
		// waiting in the default serial queue.
		JogosLoadTask loadTask = new JogosLoadTask(result, this, false);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void showEmpty(int strinResId) {
		if (getActivity() != null) {
			View empty = getActivity().findViewById(R.id.jogos_empty);
			if (empty != null) {
				empty.setVisibility(View.VISIBLE);
			}
			// The games of an earlier load leave with it.
			if (recyclerView != null) {
				recyclerView.setVisibility(View.GONE);
			}
		}
	}

	/* LIFECYCLE methods */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.jogos_fragment, container, false);
		int primaryColor = 0;

		View titleLayout = v.findViewById(R.id.activity_title_layout);

		if (titleLayout != null) {
			// The cast requires the host activity to be a KnActivity, which supplies the theme's
			// primary color.
			primaryColor = ((KnActivity) getActivity()).getPrimaryColor();
			titleLayout.setBackgroundColor(primaryColor);
		}

		recyclerView = (RecyclerView) v.findViewById(R.id.jogos_list);

		RecyclerViewDivider.with(getContext()).drawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider)).build().addTo(recyclerView);

		// Row count changes with every load, so the list is not declared fixed size.
		recyclerView.setHasFixedSize(false);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		TextView activityTitle = (TextView) v.findViewById(R.id.activity_title);

		if (activityTitle != null) {
			activityTitle.setText(R.string.jogos_ao_vivo);
		}
		swipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
		primaryColor = ((KnActivity) getActivity()).getPrimaryColor();
		// All four spinner colors are the primary color, so the refresh indicator keeps a single
		// color.
		swipeRefresh.setColorSchemeColors(primaryColor, primaryColor, primaryColor, primaryColor);
		swipeRefresh.setOnRefreshListener(new JogosRefreshListener(this));

		recyclerView.addOnScrollListener(new JogosListListener(this));

		return v;
	}

	@Override
	public void onItemClick(View view, int position) {
		// Stale or unbound positions are rejected: RecyclerView.NO_POSITION (-1) and indexes past
		// the current list do nothing.
		if (adapter != null && position >= 0 && position < jogos.size()) {
			DisplayJogo jogo = jogos.get(position);
			if (jogo != null) {
				// Games flagged with a special UI open a modality screen keyed by the two modality
				// ids, and the rest open the single game screen with the whole DisplayJogo.
				if (jogo.hasSpecialUI()) {
					Bundle extras = new Bundle();
					extras.putSerializable("jogo_especifico_modalidade_id", jogo.mModalidadeIdFromServer);
					extras.putSerializable("jogo_especifico_modalidade_evt_id", jogo.mModalidadeEvtId);
					JogoEspecificoActivity.start(getActivity(), extras);
				} else {
					Bundle extras = new Bundle();
					extras.putSerializable("jogo_id", jogo.mJogoId);
					extras.putSerializable("jogo_display", jogo);
					JogoActivity.start(getActivity(), extras, view);
				}
			}
		}
	}

	/**
	 * Handle jogos loading completed
	 */
	@Override
	public void onJogosLoaded(List<DisplayJogo> data) {
		// The background task can finish after the fragment has been removed, and then its result
		// is ignored.
		if (isAdded() && !isDetached()) {
			Log.d(TAG, "jogos ready!");
			if (data != null && !data.isEmpty()) {
				Log.d(TAG, "jogos not empty : " + data.size());
				showJogos(data);
			} else {
				Log.d(TAG, "jogos empty!");
				showEmpty(R.string.jogos_empty);
				hideLoading();
			}
		}
	}

	/* LIFECYCLE */
	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
		// A stored interval of 0 or less turns off periodic refresh entirely.
		int intervalSeconds = AppPreferences.getRefreshTime(getContext());
		if (intervalSeconds > 0) {
			refreshInterval = TimeUnit.SECONDS.toMillis(intervalSeconds);
			// start refresh task
			if (refreshTask != null) {
				// The Handler binds to the current thread's looper, which is the main thread in
				// onStart.
				handler = new Handler();
				// check for refresh time while stopped
				long elapsed = System.currentTimeMillis() - lastStopMillis;
				// reset stop time
				lastStopMillis = 0;
				// With a 30 s interval and a stop 10 s ago, elapsed is 10000 and the task is
				// delayed 20000 ms. On the first start, lastStopMillis is 0, so the task posts
				// immediately.
				if (elapsed >= refreshInterval) { // if more than refresh interval, then restart the task
					handler.post(refreshTask);
				} else {
					handler.postDelayed(refreshTask, refreshInterval - elapsed);
				}
			}
		}
	}

	/** Remove pending refresh message */
	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		// record the time when activity was stopped to make decision on restart
		lastStopMillis = System.currentTimeMillis();
		// stop refresh task
		if (handler != null && refreshTask != null) {
			// Pending posts are removed so no refresh fires while the fragment is stopped.
			handler.removeCallbacks(refreshTask);
		}
	}
}
