/*
 * On each tap, starts JogosActivity with null extras, using the activity the fragment is attached
 * to at tap time.
 */
package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.jogos.JogosActivity;

/**
 * Home's "ver todos" of the live games: opens the live games (the schedule when live mode is off).
 */
class LiveGamesAllClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    LiveGamesAllClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JogosActivity.start(fragment.getActivity(), null);
    }
}
