package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.pontuacao.PontuacaoActivity;

/**
 * A tap on home's score block: opens the score ranking.
 */
class PontuacaoClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    PontuacaoClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PontuacaoActivity.start(fragment.getActivity(), null);
    }
}
