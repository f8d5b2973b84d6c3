/*
 * On each tap, starts PontuacaoActivity with null extras; the score block listener does the same,
 * so both lead to one screen.
 */
package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.pontuacao.PontuacaoActivity;

/**
 * Home's "ver todos" of the score: opens the score ranking.
 */
class PontuacaoAllClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    PontuacaoAllClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PontuacaoActivity.start(fragment.getActivity(), null);
    }
}
