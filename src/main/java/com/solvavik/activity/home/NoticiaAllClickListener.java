/*
 * On each tap, starts NoticiasActivity with null extras, taking the activity from the fragment
 * when the tap happens.
 */
package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.noticias.NoticiasActivity;

/**
 * Home's "ver todas" of the news: opens the news screen.
 */
class NoticiaAllClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    NoticiaAllClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NoticiasActivity.start(fragment.getActivity(), null);
    }
}
