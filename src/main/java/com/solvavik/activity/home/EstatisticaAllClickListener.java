/*
 * Rebuilds a JogadorBusca from stored preference values and starts the statistics screen with it
 * under the jogador extra.
 */
package com.solvavik.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.solvavik.activity.estatisticas.EstatisticasActivity;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.models.JogadorBusca;
import com.solvavik.models.Universidade;
import com.solvavik.preferences.AppPreferences;

/**
 * Home's "ver todas" of the followed athlete's statistics: opens the statistics screen on that
 * athlete, from the values stored when the athlete was followed.
 */
class EstatisticaAllClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    EstatisticaAllClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.getContext();
        // The university is stored by name, so it is looked up again to get its event-university
        // id; an unknown name gives null for that id.
        Universidade uni = UniversidadeHelper.getInstance().findByName(AppPreferences.getString(context, "atleta_acompanhar_uni"));
        Bundle extras = new Bundle();
        // The arguments are the athlete id, the name and the event-university id, in that order.
        extras.putSerializable("jogador", new JogadorBusca(AppPreferences.getString(context, "atleta_acompanhar"),
                AppPreferences.getString(context, "atleta_acompanhar_name"), uni != null ? uni.mEventoUniversidadeId : null));
        EstatisticasActivity.start(fragment.getActivity(), extras);
    }
}
