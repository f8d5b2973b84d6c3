/*
 * Turns a JSONArray of games into DisplayJogo objects on a background thread. onPostExecute then
 * hands the finished list to the JogoListCallback on the main thread, so the callback never sees a
 * half-built list.
 */
package com.solvavik.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.solvavik.listeners.JogoListCallback;
import com.solvavik.models.DisplayJogo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses a site/resultados array into games off the main thread and hands them to the callback.
 */
public class JogosLoadTask extends AsyncTask<Void, Void, List<DisplayJogo>> {

    private static final String TAG = "JogosLoadTask";

    private final JSONArray json;
    private final JogoListCallback callback;

    /**
     * onlyInProgress is accepted for the caller; the live list's URL already asks the server for
     * the games in progress alone.
     */
    public JogosLoadTask(JSONArray json, JogoListCallback callback, boolean onlyInProgress) {
        this.json = json;
        this.callback = callback;
    }

    @Override
    protected List<DisplayJogo> doInBackground(Void... params) {
        List<DisplayJogo> jogos = new ArrayList<>();
        // A null array yields an empty list, never null, so the callback always receives a list.
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                // An entry that is not an object, or that fromJson rejects with a JSONException,
                // is logged and skipped, so one bad game does not drop the rest.
                try {
                    jogos.add(DisplayJogo.fromJson(json.getJSONObject(i)));
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return jogos;
    }

    @Override
    protected void onPostExecute(List<DisplayJogo> jogos) {
        callback.onJogosLoaded(jogos);
    }
}
