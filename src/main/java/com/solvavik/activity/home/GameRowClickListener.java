/*
 * Builds the extras from the DisplayJogo captured when the listener was made, and picks the target
 * screen by hasSpecialUI.
 */
package com.solvavik.activity.home;

import android.os.Bundle;
import android.view.View;

import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogoespecifico.JogoEspecificoActivity;
import com.solvavik.models.DisplayJogo;

/**
 * A tap on a home game row opens the game, as the games list does: games with a special UI open
 * their sport's screen, the others the game screen.
 */
class GameRowClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final DisplayJogo jogo;

    GameRowClickListener(HomeFragment fragment, DisplayJogo jogo) {
        this.fragment = fragment;
        this.jogo = jogo;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        if (jogo.hasSpecialUI()) {
            // The sport screen gets only the server modality id and the event modality id; no game
            // id is passed.
            extras.putSerializable("jogo_especifico_modalidade_id", jogo.mModalidadeIdFromServer);
            extras.putSerializable("jogo_especifico_modalidade_evt_id", jogo.mModalidadeEvtId);
            JogoEspecificoActivity.start(fragment.getActivity(), extras);
        } else {
            extras.putSerializable("jogo_id", jogo.mJogoId);
            extras.putSerializable("jogo_display", jogo);
            // The game screen gets the id and the whole row model, and the tapped view becomes the
            // shared element of the transition.
            JogoActivity.start(fragment.getActivity(), extras, v);
        }
    }
}
