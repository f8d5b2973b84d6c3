/*
 * Runs one preference write off the main thread: doInBackground stores the id given at
 * construction as the participation id through AppPreferences, and nothing runs on the main thread
 * afterwards.
 */
package com.solvavik.activity.setup;

import android.os.AsyncTask;
import android.util.Log;

import com.solvavik.general.KnApplication;
import com.solvavik.preferences.AppPreferences;

/**
 * Saves the participation of a participant university: its evento-universidade id becomes the
 * stored participation id, so the continue path of SetupFragment saves it only once.
 */
class UpdateUniversidadeTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = UpdateUniversidadeTask.class.getSimpleName();

    /**
     * Fixed at construction; the same value is both logged and stored.
     */
    final String eventoUniversidadeId;

    UpdateUniversidadeTask(SetupFragment setupFragment, String eventoUniversidadeId) {
        this.eventoUniversidadeId = eventoUniversidadeId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.d(TAG, "Saving participation : " + eventoUniversidadeId);
        // The application context: the fragment's activity finishes right after continue.
        AppPreferences.setParticipationId(KnApplication.getInstance(), eventoUniversidadeId);
        // No result is produced, so onPostExecute has nothing to receive.
        return null;
    }
}
