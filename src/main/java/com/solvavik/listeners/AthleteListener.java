/*
 * Callbacks for two athlete tasks: one delivers an athlete's statistics, the other the players a
 * search found.
 */
package com.solvavik.listeners;

import com.solvavik.models.EstatisticaAtleta;
import com.solvavik.models.JogadorBusca;

import java.util.List;

/**
 * Results of tasks.AthleteStatsTask and tasks.PlayerSearchTask.
 */
public interface AthleteListener {

    /** Null when nothing could be loaded. */
    void onAthleteStatsLoaded(EstatisticaAtleta stats);

    void onPlayersFound(List<JogadorBusca> players);
}
