/*
 * On each tap, starts LocalActivity with null extras (the same target as the lodging link), using
 * the fragment's activity at tap time.
 */
package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.local.LocalActivity;

/**
 * Home's "ver todas" of the next party: opens the places screen.
 */
class NextEventClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    NextEventClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LocalActivity.start(fragment.getActivity(), null);
    }
}
