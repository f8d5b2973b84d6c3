/*
 * Runs on the fragment's handler and reposts itself, reading refreshInterval each time, so a
 * changed interval applies from the next run.
 */
package com.solvavik.activity.jogos;

/**
 * The timed refresh of the live games: reloads, then posts itself again after the interval.
 */
class JogosRefreshRunnable implements Runnable {

    private final JogosFragment fragment;

    JogosRefreshRunnable(JogosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refresh();
        fragment.handler.postDelayed(this, fragment.refreshInterval);
    }
}
