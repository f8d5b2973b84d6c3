/*
 * Reads the fragment's activity and Home.getDiff on the timer thread, then posts updateCountdown
 * with the same Home to the UI thread.
 */
package com.solvavik.activity.home;

import android.app.Activity;

import com.solvavik.models.Home;

import java.util.TimerTask;

/**
 * Runs every second on HomeFragment's Timer and updates the countdown on the main thread. It
 * stops once the fragment has left its activity, or after the update that reaches the start.
 */
class CountdownTask extends TimerTask {
    final HomeFragment fragment;
    final Home home;

    CountdownTask(HomeFragment fragment, Home home) {
        this.fragment = fragment;
        this.home = home;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            cancel();
            return;
        }
        // Cancelling here still lets this run post its update, so the last call shows the reached
        // start (a diff of zero or less).
        if (home.getDiff() <= 0) {
            cancel();
        }
        activity.runOnUiThread(() -> fragment.updateCountdown(home));
    }
}
