/*
 * Loads one team's statistics for the current event in the background and delivers them to a
 * StatsListener on the main thread. Each top-level key of the response object is passed, with its
 * nested object and the team id, to EstatisticaUniversidade.fromJson. Every resulting
 * EstatisticaModalidade is added to one EstatisticaUniversidade.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.listeners.StatsListener;
import com.solvavik.utils.EventoHelper;
import com.solvavik.network.HttpFetcher;
import com.solvavik.models.EstatisticaModalidade;
import com.solvavik.models.EstatisticaUniversidade;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UniversityStatsTask extends AsyncTask<Void, Void, Void> {

    private static final String logTag = "a";
    
    private StatsListener listener;
    private EstatisticaUniversidade stats = null;
    private String evtUniID;

    public UniversityStatsTask(String evtUniID, StatsListener l) {
        this.evtUniID = evtUniID;
        listener = l;
    }
    
    @Override    
    protected Void doInBackground(Void... params) {

        HttpFetcher fetcher = new HttpFetcher();
        
        // Created before the request, so the listener receives an object even when the response is
        // null or empty; it is then simply empty.
        stats = new EstatisticaUniversidade();
        
        String url = "https://api4.events.example/index.php?r=evento/getEstatisticasEquipe&json={\"eventoID\":{ID},\"evtUniID\":{ID2}}"
                .replace("{ID}",EventoHelper.getEventoId())
                .replace("{ID2}", evtUniID);
        
        JSONObject json = fetcher.fetchJsonObject(url);
        
        if(json!=null && json.length()>0){
            
            Iterator<String> keys = json.keys();
            // The loop runs json.length() times, and the iterator supplies exactly that many keys.
            // Empty keys are skipped, and entries that fail to parse are logged and left out.
            for(int k = 0;k<json.length();k++){

                String currKey = keys.next();

                if(!TextUtils.isEmpty(currKey)){
                    EstatisticaModalidade em = null;

                    try {
                        em = EstatisticaUniversidade.fromJson(json.getJSONObject(currKey),evtUniID,currKey);
                    } catch (JSONException e) {
                        Log.e(logTag, e.toString());
                    }

                    if(em!=null){
                        stats.addEstatisticaModalidade(em);
                    }
                }
            }
            
        }
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void v){
        
        if(listener!=null){
            // The team id is set on the result just before delivery, and only when a listener is
            // present.
            stats.setEvtUniId(evtUniID);
            listener.onStatsLoaded(stats);
        }
    }    
}
