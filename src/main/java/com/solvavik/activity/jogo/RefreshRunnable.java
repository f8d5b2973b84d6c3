/*
 * Runs on the fragment's handler and reposts itself each time, so the cycle lasts until it is
 * removed from that handler.
 */
package com.solvavik.activity.jogo;

/**
 * The timed refresh of the live game: reloads, then posts itself again after the interval.
 */
class RefreshRunnable implements Runnable {

    final LiveGameFragment fragment;

    RefreshRunnable(final LiveGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startRefresh();
        fragment.handler.postDelayed(this, fragment.refreshIntervalMs);
    }
}
