/*
 * Logs the player's what and extra codes, then hands over to SplashActivity.onAnimationFinished
 * just as a normal completion does.
 */
package com.solvavik.activity.splash;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * A video that cannot be played counts as finished, so the start goes on without it.
 */
class SplashErrorListener implements MediaPlayer.OnErrorListener {
    private static final String TAG = SplashErrorListener.class.getSimpleName();

    final SplashActivity splashActivity;

    SplashErrorListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Both codes are logged as raw integers and are not mapped to names.
        Log.e(TAG, "Splash video error: " + what + " / " + extra);
        splashActivity.onAnimationFinished();
        // Handled: VideoView shows no error dialog and calls no completion listener.
        return true;
    }
}
