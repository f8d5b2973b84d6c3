/*
 * Single callback delivering a university's loaded statistics.
 */
package com.solvavik.listeners;

import com.solvavik.models.EstatisticaUniversidade;

/**
 * The result of tasks.UniversityStatsTask.
 */
public interface StatsListener {

    void onStatsLoaded(EstatisticaUniversidade stats);
}
