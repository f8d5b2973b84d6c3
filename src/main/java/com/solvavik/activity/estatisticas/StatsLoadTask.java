/*
 * Fetches the highlight stats JSON for one modality and mark type on a background thread, then
 * passes it as is to a StatsCallback on the main thread.
 */
package com.solvavik.activity.estatisticas;

import android.os.AsyncTask;

import com.solvavik.helper.ModalidadeHelper;
import com.solvavik.models.Modalidade;
import com.solvavik.network.HttpFetcher;

import org.json.JSONArray;

class StatsLoadTask extends AsyncTask<Void, Void, Void> {
	
	private final HttpFetcher fetcher = new HttpFetcher();
	private StatsCallback callback;
	private JSONArray result;
	private final String url;
	
	StatsLoadTask(final String evtModId, final String marcacaoId, final StatsCallback callback) {
		super();
		final Modalidade m = ModalidadeHelper.getInstance().findByEvtModId(evtModId);
		// The modality's id replaces {ID} when the helper finds it, otherwise the event-modality
		// id is used itself; e.g. an unknown id 7 with mark 3 gives evtModID=7&tipoMarcacaoID=3.
		this.url = "https://api.sportsapp.example/index.php?r=site/destaquesStats&evtModID={ID}&tipoMarcacaoID=selected_evento_id"
				.replace("{ID}", m != null ? m.mId : evtModId)
				.replace("selected_evento_id", marcacaoId);
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(final Void... params) {
		result = this.fetcher.fetchJsonArray(url);
		return null;
	}
	
	@Override
	protected void onPostExecute(final Void param) {
		if (this.callback != null) {
			this.callback.onStatsLoaded(this.result);
		}
	}

}
