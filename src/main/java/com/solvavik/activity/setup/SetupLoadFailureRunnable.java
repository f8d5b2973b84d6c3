package com.solvavik.activity.setup;

import android.view.Gravity;
import android.widget.Toast;

import com.solvavik.general.KnApplication;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;

/**
 * Runs after a failed event load. It puts back the event id kept in the fragment's
 * previousEventoId and shows a long, centred failure toast.
 */
class SetupLoadFailureRunnable implements Runnable{
    final SetupCompletionTask setupCompletionTask;

    SetupLoadFailureRunnable(SetupCompletionTask setupCompletionTask) {
        this.setupCompletionTask = setupCompletionTask;
    }

    @Override
    public void run() {
        AppPreferences.setEventoId(KnApplication.getInstance(), setupCompletionTask.setupSelectFragment.previousEventoId);
        Toast toast = Toast.makeText(setupCompletionTask.setupSelectFragment.getActivity(),
                R.string.carregando_dados_failure,
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
