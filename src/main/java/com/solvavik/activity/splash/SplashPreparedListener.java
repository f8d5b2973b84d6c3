/*
 * Called by the player when preparation ends; it turns looping off so the completion callback can
 * fire, then starts playback through the activity's videoView rather than the player it received.
 */
package com.solvavik.activity.splash;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Starts the splash video once it is ready to play.
 */
class SplashPreparedListener implements MediaPlayer.OnPreparedListener {
    private static final String TAG = SplashPreparedListener.class.getSimpleName();

    final SplashActivity splashActivity;

    SplashPreparedListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPrepared");
        mediaPlayer.setLooping(false);
        splashActivity.videoView.start();
    }
}
