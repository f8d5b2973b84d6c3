/*
 * Fills the checkUpdate URL with the installed versionCode and the selected event id, fetches a
 * JSON object off the main thread and parses it with UpdateResult.fromJSON. onPostExecute then
 * sorts the outcome into three cases for the UpdateListener: a real update or reset, null for
 * NONE, or an error when parsing gave null. The listener gets exactly one of these calls.
 */
package com.solvavik.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import com.solvavik.general.KnApplication;
import com.solvavik.models.UpdateResult;
import com.solvavik.network.HttpFetcher;
import com.solvavik.utils.EventoHelper;

/**
 * Asks the server whether this version needs an update (or the event's data a reset), with the
 * app's versionCode and the selected event ("0" when none is selected yet).
 */
public class CheckUpdateTask extends AsyncTask<Void, Void, UpdateResult> {
    private static final String TAG = CheckUpdateTask.class.getSimpleName();
    private static final String URL =
            "https://api.example/index.php?r=app/checkUpdate&versao={VERSAO}&json={\"ID\":{ID}}";

    private final UpdateListener listener;

    public CheckUpdateTask(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected UpdateResult doInBackground(Void... params) {
        String eventoId = EventoHelper.getEventoId();
        // The placeholders are plain text replacements; the application context is used because
        // the task holds no Context of its own.
        String url = URL.replace("{VERSAO}", String.valueOf(getVersionCode(KnApplication.getAppContext())))
                .replace("{ID}", TextUtils.isEmpty(eventoId) ? "0" : eventoId);
        return UpdateResult.fromJSON(new HttpFetcher().fetchJsonObject(url));
    }

    @Override
    protected void onPostExecute(UpdateResult result) {
        if (result != null) {
            // With nothing to offer (NONE) the listener gets no result and goes on with the start.
            listener.onUpdateResult(result.getTipo() == UpdateResult.Tipo.NONE ? null : result);
        } else {
            listener.onUpdateError();
        }
    }

    private static long getVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
            return 0;
        }
    }
}
