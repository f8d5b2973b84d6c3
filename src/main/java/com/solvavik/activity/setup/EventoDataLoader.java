/*
 * run stores the event id, clears the data-loaded flag and starts a DataLoader that reports back
 * to this object. onAppInitiated then sets the university and passes the result on, so the
 * fragment reads selectedUniversidade already updated.
 */
package com.solvavik.activity.setup;

import android.content.Context;
import android.util.Log;

import com.solvavik.general.DataLoader;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.listeners.AppInitListener;
import com.solvavik.preferences.AppPreferences;

/**
 * Loads the data of an event already stored on the device (run on its own thread by
 * SetupSelectFragment). The event becomes the current one and its data is loaded again, since the
 * helpers still hold the previous event's data. When the load succeeds, the university stored with
 * the event becomes the fragment's selected university, so setup ends on it. The result reaches
 * the fragment's onAppInitiated.
 */
class EventoDataLoader implements Runnable, AppInitListener {
    private static final String TAG = EventoDataLoader.class.getSimpleName();

    final SetupSelectFragment setupSelectFragment;
    private final Context context;
    private final String evtId;
    private final String uniId;

    EventoDataLoader(SetupSelectFragment setupSelectFragment, Context context, String evtId, String uniId) {
        this.setupSelectFragment = setupSelectFragment;
        this.context = context;
        this.evtId = evtId;
        this.uniId = uniId;
    }

    @Override
    public void run() {
        Log.d(TAG, "Loading evento " + evtId + " with universidade " + uniId);
        AppPreferences.setEventoId(context, evtId);
        // The new event's data counts as not loaded until the load started below ends.
        AppPreferences.setDataLoaded(context, false);
        new DataLoader(this).load();
    }

    @Override
    public void onAppInitiated(boolean success) {
        if (success) {
            // The university is looked up only after success, when UniversidadeHelper holds the
            // new event's universities; after a failure selectedUniversidade keeps its old value.
            setupSelectFragment.selectedUniversidade = UniversidadeHelper.getInstance().getById(uniId);
        }
        setupSelectFragment.onAppInitiated(success);
    }
}
