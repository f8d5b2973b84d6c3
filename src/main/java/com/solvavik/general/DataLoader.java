/*
 * Each load() call starts a new thread named after TAG and posts the result through a Handler on
 * the main looper, so onAppInitiated is delivered on the main thread. loadData returns false in
 * three cases: no event to select, no server data and no stored copy, or stored text that is not
 * valid JSON. On success EventoData.setCurrent receives the parsed data.
 */
package com.solvavik.general;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.solvavik.helper.EventoManager;
import com.solvavik.listeners.AppInitListener;
import com.solvavik.models.Evento;
import com.solvavik.network.HttpFetcher;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.utils.EventoHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads the selected event's data on a background thread and reports onAppInitiated(success) on
 * the main thread. The event list is refreshed first. With no event selected yet, the first event
 * of the list is selected. Then the data comes from evento/getDados and is stored in
 * KnDatabase; when the server cannot be reached, the stored data of the event is used.
 */
public class DataLoader {
    private static final String TAG = "DataLoader";
    /**
     * The text selected_evento_id is replaced by the event id, so the request carries that id as
     * the JSON ID value.
     */
    private static final String DADOS_URL =
            "https://api.example/index.php?r=evento/getDados&json={\"ID\":selected_evento_id}";

    private final AppInitListener listener;

    public DataLoader(AppInitListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = loadData();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAppInitiated(success);
                    }
                });
            }
        }, TAG).start();
    }

    private boolean loadData() {
        // Runs before the id check so the event list is current when the first event has to be
        // picked.
        EventoManager.getInstance().fetchEventos();
        String eventoId = EventoHelper.getEventoId();
        if (TextUtils.isEmpty(eventoId)) {
            // The app is built for one event: with none chosen yet, the first of the list is taken.
            List<Evento> eventos = EventoManager.getInstance().getEventos();
            if (eventos.isEmpty()) {
                return false;
            }
            eventoId = eventos.get(0).getEvtId();
            AppPreferences.setEventoId(KnApplication.getInstance(), eventoId);
        }

        KnDatabase db = KnDatabase.getInstance();
        JSONObject dados = new HttpFetcher().fetchJsonObject(DADOS_URL.replace("selected_evento_id", eventoId));
        // A response without an "evento" object is treated like no response and falls back to the
        // stored copy.
        if (dados != null && dados.optJSONObject("evento") != null) {
            // The whole response is stored as text first, so a later start without network can
            // rebuild it.
            db.saveEventoDados(eventoId, dados.toString());
            Evento evento = Evento.fromJson(dados.optJSONObject("evento"));
            if (evento != null) {
                evento.save();
            }
        } else {
            Log.d(TAG, "No data from the server for " + eventoId + ", using the stored data");
            String stored = db.getEventoDados(eventoId);
            // An event that was never loaded has no stored copy, so the start fails.
            if (stored == null) {
                return false;
            }
            try {
                dados = new JSONObject(stored);
            } catch (JSONException e) {
                Log.e(TAG, e.toString());
                return false;
            }
        }
        // Both paths end here with dados holding either the fresh or the stored JSON.
        EventoData.setCurrent(EventoData.fromJson(eventoId, dados));
        return true;
    }
}
