/*
 * Keeps the event list. fetchEventos downloads it over HTTP on the calling thread, turns each
 * entry into an Evento and saves it, and getEventos then reads back whatever Evento.getAll returns
 * from storage.
 */
package com.solvavik.helper;

import com.solvavik.models.Evento;
import com.solvavik.network.HttpFetcher;

import org.json.JSONArray;

import java.util.List;

/**
 * The list of events: fetched from evento/getEventos into the Evento store, read from the store.
 */
public class EventoManager {
    private static final String EVENTOS_URL = "https://api.example/index.php?r=evento/getEventos";

    private static EventoManager instance;

    public static synchronized EventoManager getInstance() {
        if (instance == null) {
            instance = new EventoManager();
        }
        return instance;
    }

    /** The stored events. */
    public List<Evento> getEventos() {
        return Evento.getAll();
    }

    /**
     * Fetches the event list and stores each event (keeping each one's selected university).
     * Blocking: call it off the main thread. Returns false when the list could not be fetched.
     */
    public boolean fetchEventos() {
        JSONArray array = new HttpFetcher().fetchJsonArray(EVENTOS_URL);
        if (array == null) {
            return false;
        }
        // Events already stored but missing from the new list are neither removed nor changed
        // here.
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for an entry that is not an object. Entries that end up as
            // a null Evento are skipped.
            Evento evento = Evento.fromJson(array.optJSONObject(i));
            if (evento != null) {
                evento.save();
            }
        }
        // Returns true even when the array was empty or some entries were skipped.
        return true;
    }
}
