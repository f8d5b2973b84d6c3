/*
 * Callbacks for the player statistics dialog's buttons; receivers work out the neighbouring player
 * from the one passed in.
 */
package com.solvavik.listener;

import com.solvavik.models.Jogador;

/**
 * The buttons of the player statistics dialog: each passes the player the dialog shows.
 */
public interface PlayerSwitchListener {

    void onNextPlayer(Jogador current);

    void onPreviousPlayer(Jogador current);

    /** "All statistics" of the player. */
    void onAllStats(Jogador current);
}
