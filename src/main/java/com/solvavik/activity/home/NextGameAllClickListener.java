/*
 * On each tap, starts CalendarioActivity with null extras, so no "selected" value is passed and
 * the schedule fragment receives no extras.
 */
package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.calendario.CalendarioActivity;

/**
 * Home's "ver todos" of the next games: opens the schedule.
 */
class NextGameAllClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    NextGameAllClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CalendarioActivity.start(fragment.getActivity(), null);
    }
}
