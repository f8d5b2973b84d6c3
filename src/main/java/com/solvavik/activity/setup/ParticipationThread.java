/*
 * run reads the user id and the check-box option from the preferences. It passes them, the option
 * as text, with the university id to SetupFragment.updateUserRegistration. The call runs on this
 * thread, so its wait blocks nothing on screen, and its true or false result is only logged.
 */
package com.solvavik.activity.setup;

import android.util.Log;

import com.solvavik.general.KnApplication;
import com.solvavik.models.Universidade;
import com.solvavik.preferences.AppPreferences;

/**
 * Registers the app user with the chosen university on the server (appuser/cadastrar), off the
 * main thread. A failure is only logged: home is already open.
 */
class ParticipationThread extends Thread {
    private static final String TAG = ParticipationThread.class.getSimpleName();

    final SetupFragment setupFragment;
    final Universidade universidade;

    ParticipationThread(SetupFragment setupFragment, Universidade universidade) {
        this.setupFragment = setupFragment;
        this.universidade = universidade;
    }

    @Override
    public void run() {
        String userId = AppPreferences.getUserId(KnApplication.getInstance());
        boolean registered = setupFragment.updateUserRegistration(userId,
                String.valueOf(AppPreferences.getCheckBoxOption(KnApplication.getInstance())), universidade.mId);
        Log.d(TAG, "Participation " + universidade.mId + (registered ? " registered" : " not registered"));
    }
}
