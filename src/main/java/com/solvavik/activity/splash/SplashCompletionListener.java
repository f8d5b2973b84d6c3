/*
 * Forwards the player's completion callback to SplashActivity.onAnimationFinished, the same method
 * SplashErrorListener calls, so both endings of the video lead the activity down one path.
 */
package com.solvavik.activity.splash;

import android.media.MediaPlayer;

/**
 * Reports the end of the splash video to the activity.
 */
class SplashCompletionListener implements MediaPlayer.OnCompletionListener {
    final SplashActivity splashActivity;

    SplashCompletionListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        splashActivity.onAnimationFinished();
    }
}
