package com.solvavik.activity.home;

import android.view.View;

import com.solvavik.activity.estatisticas.EstatisticasActivity;

/**
 * Home's "ver todas" of the followed athlete's statistics: opens the statistics screen.
 */
class EstatisticaAllClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    EstatisticaAllClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EstatisticasActivity.start(fragment.getActivity(), null);
    }
}
