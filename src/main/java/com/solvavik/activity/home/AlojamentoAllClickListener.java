/*
 * On each tap, starts LocalActivity with null extras, taking the activity from the fragment at tap
 * time rather than at construction.
 */
package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.local.LocalActivity;

/**
 * Home's "ver todos" of the lodging: opens the places screen.
 */
class AlojamentoAllClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    AlojamentoAllClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LocalActivity.start(fragment.getActivity(), null);
    }
}
