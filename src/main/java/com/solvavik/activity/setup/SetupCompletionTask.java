/*
 * doInBackground waits out the rest of the minimum time and picks one of three result codes;
 * onPostExecute closes the dialog and acts on the code on the main thread.
 */
package com.solvavik.activity.setup;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solvavik.helper.UniversidadeHelper;

/**
 * Ends an event load started by SetupSelectFragment. The progress dialog stays up at least
 * MIN_DIALOG_MS from the fragment's loadStartTime. A successful load with its universities ready
 * finishes setup (home opens); a failed load posts SetupLoadFailureRunnable, and a load reported
 * as successful but with no universities ready posts SetupLoadFailureRetryRunnable. Both restore
 * the previous event id and ask the user to try again.
 */
class SetupCompletionTask extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = SetupCompletionTask.class.getSimpleName();
    private static final long MIN_DIALOG_MS = 1000;

    private static final int RESULT_OK = 0;
    private static final int RESULT_LOAD_FAILED = 1;
    private static final int RESULT_NO_DATA = 2;

    final SetupSelectFragment setupSelectFragment;
    private final boolean hadData;

    SetupCompletionTask(SetupSelectFragment setupSelectFragment, boolean hadData) {
        this.setupSelectFragment = setupSelectFragment;
        this.hadData = hadData;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // If the load started 300 ms ago, the task sleeps 700 ms; if it started 1500 ms ago,
        // remaining is negative and the task goes on at once.
        long remaining = MIN_DIALOG_MS - (System.currentTimeMillis() - setupSelectFragment.loadStartTime);
        if (remaining > 0) {
            try {
                Thread.sleep(remaining);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so the thread's owner still sees it; the result
                // is then decided without the full wait.
                Thread.currentThread().interrupt();
            }
        }
        // A failed load is reported as failed whatever the helper still holds, which may be the
        // previous event's data.
        if (!hadData) {
            return RESULT_LOAD_FAILED;
        }
        return UniversidadeHelper.getInstance().isReady() ? RESULT_OK : RESULT_NO_DATA;
    }

    @Override
    protected void onPostExecute(Integer result) {
        Log.d(TAG, "Setup load result : " + result);
        // The dialog is closed before the activity check, so it is never left open.
        setupSelectFragment.progressDialog.dismiss();
        // The screen was closed while loading: nothing is left to finish or to tell.
        if (setupSelectFragment.getActivity() == null) {
            return;
        }
        // Posting runs the failure handling after onPostExecute has returned, not inside it.
        Handler handler = new Handler(Looper.getMainLooper());
        if (result == RESULT_OK) {
            setupSelectFragment.finishSetup();
        } else if (result == RESULT_LOAD_FAILED) {
            handler.post(new SetupLoadFailureRunnable(this));
        } else {
            handler.post(new SetupLoadFailureRetryRunnable(this));
        }
    }
}
