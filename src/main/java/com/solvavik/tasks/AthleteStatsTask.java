/*
 * Fetches one player's statistics for the current event on a background thread and passes them to
 * an AthleteListener on the main thread. doInBackground stores the parsed EstatisticaAtleta in a
 * field, and onPostExecute delivers that field.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;

import com.solvavik.listeners.AthleteListener;
import com.solvavik.utils.EventoHelper;
import com.solvavik.network.HttpFetcher;
import com.solvavik.models.EstatisticaAtleta;
import com.solvavik.models.JogadorBusca;

import org.json.JSONException;
import org.json.JSONObject;

public class AthleteStatsTask extends AsyncTask<JogadorBusca, Void, Void> {

    private AthleteListener listener = null;
    
    /**
     * Stays null for a null player, a null or empty response, or a parse failure; in each case the
     * listener receives null.
     */
    private EstatisticaAtleta stats = null;
    
    public AthleteStatsTask(AthleteListener listener) {
        
        this.listener = listener;        
    }
    
    @Override
    protected Void doInBackground(JogadorBusca... params) {
        
        // Only the first argument is read, so execute must be given at least one player.
        JogadorBusca jogador = params[0];
        
        if(jogador!=null){
        
            HttpFetcher fetcher = new HttpFetcher();

            String url = "https://api4.events.example/index.php?r=evento/getEstatisticasJogador&json={\"eventoID\":{ID},\"jogadorID\":{ID2}}"
                    .replace("{ID}",EventoHelper.getEventoId())
                    .replace("{ID2}",jogador.getJogadorID());
            
            JSONObject json;
            try {
                json = fetcher.fetchJsonObject(url);
                
                if(json!=null && json.length()>0){
                    
                    stats = EstatisticaAtleta.fromJson(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }                                    
        }
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void v){
        
        super.onPostExecute(v);
        
        if(listener!=null){
            listener.onAthleteStatsLoaded(stats);
        }
    }
}
