/*
 * Plays a splash video and checks for updates in parallel. The update result decides whether to
 * show an update dialog, clear and reload event data, or just load data through DataLoader. Two
 * flags, guarded by lock, record that the video has ended and that data loading has reported back.
 * Whichever of onAnimationFinished and onAppInitiated arrives second calls initializeApp. That
 * method opens setup when no university id is stored, or home otherwise, and then finishes the
 * splash.
 */
package com.solvavik.activity.splash;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.setup.SetupActivity;
import com.solvavik.general.DataLoader;
import com.solvavik.general.KnActivity;
import com.solvavik.listeners.AppInitListener;
import com.solvavik.models.Evento;
import com.solvavik.models.UpdateResult;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.uni2019.R;
import com.solvavik.update.CheckUpdateTask;
import com.solvavik.update.UpdateListener;
import com.solvavik.utils.EventoHelper;
import com.solvavik.utils.RequestHelper;

public class SplashActivity extends KnActivity implements AppInitListener, UpdateListener {
    private static final String TAG = SplashActivity.class.getSimpleName();

    private static final int[] splashImages = {R.drawable.splash1};

    private int retryCount = 0;
    /**
     * Guards animationDone and appInitDone, so that the two completion paths cannot both miss, or
     * both start, initializeApp.
     */
    private final Object lock = new Object();
    private boolean animationDone = false;
    private boolean appInitDone = false;
    private boolean appInitSuccess = false;
    private ProgressDialog progressDialog;
    private Handler handler = new Handler();

    VideoView videoView;



    private void checkForUpdates() {
        CheckUpdateTask checkUpdateTask = new CheckUpdateTask(this);
        checkUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initVideoView() {
        videoView = findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);
    }

    private void setupVideo() {
        // Points at the bundled raw video through an android.resource URI built from the package
        // name.
        String videoUri = "android.resource://" + getPackageName() + "/" + R.raw.splash_video;
        videoView.setVideoURI(Uri.parse(videoUri));
        videoView.setOnPreparedListener(new SplashPreparedListener(this));
        videoView.setOnCompletionListener(new SplashCompletionListener(this));
        videoView.setOnErrorListener(new SplashErrorListener(this));
    }

    // The app starts only after both the splash video and the data initialisation have finished
    final void onAnimationFinished() {
        Log.d(TAG, "animationFinished!");

        synchronized (lock) {
            animationDone = true;
            if (appInitDone) {
                initializeApp();
            }
        }
    }

    private void initializeApp() {
        Log.d(TAG, "initializeApp!");

        // A progress dialog exists only if the RESET branch showed one.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        continueAppStartup();
        finish();
    }

    private void continueAppStartup() {
        Log.d(TAG, "continueAppStartup");

        // TextUtils.isEmpty treats both null and "" as no stored university, which sends the user
        // to setup.
        if (TextUtils.isEmpty(AppPreferences.getUniversidadeId(getApplicationContext()))) {
            Log.d(TAG, "continueAppStartup 1");

            SetupActivity.start(this, null);
            return;
        }
        Log.d(TAG, "continueAppStartup 2");
        goToHome();
    }

    private void goToHome() {
        HomeActivity.start(this, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        Log.d(TAG, "onCreate!");
        this.checkForUpdates();
        initVideoView();
        setupVideo();
    }

    @Override
    public void onUpdateResult(UpdateResult updateResult) {
        Log.d(TAG, "UpdateResult : "+(updateResult != null ? updateResult.getTipo() : null));
        if (updateResult != null) {
            // NORMAL and CRITICA show a dialog, with the flag set only for CRITICA, and return
            // without starting a data load.
            switch (updateResult.getTipo()) {
                case NORMAL:
                    showUpdateDialog(false);
                    return;
                case CRITICA:
                    showUpdateDialog(true);
                    return;

                case RESET:
                    // The reset runs only when the server's database version is newer. For
                    // example, stored 3 with result 5 stores 5, clears the current event's data
                    // and reloads. Stored 5 with result 5 breaks out and goes to proceedToApp.
                    if (AppPreferences.getDbVersion(this) < updateResult.getDbVersion()) {
                        AppPreferences.setDbVersion(this, updateResult.getDbVersion());

                        progressDialog = ProgressDialog.show(SplashActivity.this, getString(R.string.carregando_dados_title), getString(R.string.carregando_dados_desc), true);

                        RequestHelper.clearEventoData(EventoHelper.getEventoId());

                        // The flag is cleared before loading, so only the callback from this load
                        // counts as done.
                        appInitDone = false;
                        DataLoader dataLoader = new DataLoader(SplashActivity.this);
                        dataLoader.load();
                        return;
                    }
                    break;

                // Any other result type returns here without loading data.
                default:
                    return;
            }

        }

        // Reached with a null result or a RESET that needs no reset.
        proceedToApp();
    }

    @Override
    public void onAppInitiated(boolean success) {
        Log.d(TAG, "onAppInitiated : "+success);

        // The current event's database version is updated before the done flag is set.
        Evento.updateDbVersion(EventoHelper.getEventoId());

        synchronized (lock) {
            appInitDone = true;
            appInitSuccess = success;
            if (animationDone) {
                initializeApp();
            }
        }
    }

    public void proceedToApp() {
        // Clears any earlier completion, so the splash waits for this load's callback.
        appInitDone = false;
        DataLoader dataLoader = new DataLoader(this);
        dataLoader.load();
    }

    @Override
    public void onUpdateError() {
        Log.d(TAG, "onUpdateError");
        // An update-check error still lets startup continue with a normal data load.
        proceedToApp();
    }

}
