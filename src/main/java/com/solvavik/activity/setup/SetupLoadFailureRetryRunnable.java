package com.solvavik.activity.setup;

import android.view.Gravity;
import android.widget.Toast;

import com.solvavik.general.KnApplication;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;

/**
 * Performs the same steps as SetupLoadFailureRunnable: it restores the previous event id and shows
 * the long, centred failure message.
 */
class SetupLoadFailureRetryRunnable implements Runnable{
    final SetupCompletionTask setupCompletionTask;

    SetupLoadFailureRetryRunnable(SetupCompletionTask setupCompletionTask) {
        this.setupCompletionTask = setupCompletionTask;
    }

    @Override
    public void run() {
        // If loadEvento never took its full-load branch, previousEventoId is still the empty
        // string, and that is what gets stored.
        AppPreferences.setEventoId(KnApplication.getInstance(), setupCompletionTask.setupSelectFragment.previousEventoId);
        Toast toast = Toast.makeText(setupCompletionTask.setupSelectFragment.getActivity(),
                R.string.carregando_dados_failure,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
