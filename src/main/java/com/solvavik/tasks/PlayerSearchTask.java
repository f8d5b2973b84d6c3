/*
 * Searches the current event's players by name on a background thread and passes the matches to an
 * AthleteListener on the main thread. The query is escaped for the JSON parameter and then for the
 * URL before substitution, and a Gson-parsed list replaces results.
 */
package com.solvavik.tasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvavik.listeners.AthleteListener;
import com.solvavik.utils.EventoHelper;
import com.solvavik.network.HttpFetcher;
import com.solvavik.models.JogadorBusca;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerSearchTask extends AsyncTask<String, Void, Void> {

    private List<JogadorBusca> results = new ArrayList<>();
    private AthleteListener listener = null;

    public PlayerSearchTask(AthleteListener l) {
        listener = l;
    }

    /**
     * Example: the name Ana "B" is quoted as "Ana \"B\"" and its outer quotes are removed.
     * Uri.encode then gives Ana%20%5C%22B%5C%22, so a quote in the name cannot end the JSON string
     * early.
     */
    private String encodeQuery(String q) {
        // Escaped for the JSON string it goes into, then for the URL.
        String json = JSONObject.quote(q);
        return Uri.encode(json.substring(1, json.length() - 1));
    }

    @Override
    protected Void doInBackground(String... params) {
        String query = params[0];

        // Clearing first means an empty query, a null response or an empty array each deliver an
        // empty list.
        results.clear();

        if (!TextUtils.isEmpty(query)) {
            query = encodeQuery(query);
            HttpFetcher fetcher = new HttpFetcher();
            String url = "https://api4.events.example/index.php?r=evento/getJogadores&json={\"eventoID\":{ID},\"nome\":\"{ID2}\"}"
                    .replace("{ID}", EventoHelper.getEventoId())
                    .replace("{ID2}", query);
            
            JSONArray arr = fetcher.fetchJsonArray(url);

            if (arr != null && arr.length() > 0) {

                Gson gson = new Gson();
                Type listType = new JogadorListType().getType();
                results = gson.fromJson(arr.toString(), listType);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);

        if (listener != null) {
            listener.onPlayersFound(results);
        }
    }
}
