/*
 * Builds the site/tabela URL for the modalidade and adds the divisão parameter when
 * DivisaoHelper's filter is on. It fetches the array with HttpFetcher and turns each entry into a
 * Fase on a background thread. On the main thread the result is stored in FaseRepository before
 * the listener is told, so the listener can already read it from the repository.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;

import com.solvavik.helper.DivisaoHelper;
import com.solvavik.helper.FaseRepository;
import com.solvavik.listeners.TabelaListener;
import com.solvavik.models.Fase;
import com.solvavik.network.HttpFetcher;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the phases (with their groups and games) of one modalidade, in the table's chosen divisão
 * while the divisão filter is on, and hands them to the listener on the UI thread; null when the
 * request fails.
 */
public class TabelaLoadTask extends AsyncTask<Void, Void, List<Fase>> {

    private final TabelaListener listener;
    private final String modalidadeId;

    public TabelaLoadTask(TabelaListener listener, String modalidadeId) {
        this.listener = listener;
        this.modalidadeId = modalidadeId;
    }

    @Override
    protected List<Fase> doInBackground(Void... params) {
        String url = "https://api.example/index.php?r=site/tabela&evtModID={ID}&json_=true".replace("{ID}", modalidadeId);
        if (DivisaoHelper.getInstance().isFilterEnabled(false)) {
            url += "&divisaoID=" + DivisaoHelper.getInstance().getSelectedId(true);
        }
        JSONArray array = new HttpFetcher().fetchJsonArray(url);
        // A failed fetch returns null, and onPostExecute passes that null to both the repository
        // and the listener; an empty array gives an empty list instead.
        if (array == null) {
            return null;
        }
        List<Fase> fases = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Fase fase = Fase.fromJson(array.optJSONObject(i));
            // Entries for which Fase.fromJson returns null are dropped, so the list can be shorter
            // than the array.
            if (fase != null) {
                fases.add(fase);
            }
        }
        return fases;
    }

    @Override
    protected void onPostExecute(List<Fase> fases) {
        FaseRepository.getInstance().setFases(fases);
        listener.onFasesLoaded(fases);
    }
}
