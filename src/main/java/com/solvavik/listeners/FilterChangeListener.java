/*
 * Single callback delivering the loaded schedule as a list of Dia.
 */
package com.solvavik.listeners;

import com.solvavik.models.Dia;

import java.util.List;

/**
 * The schedule of tasks.ScheduleLoadTask, grouped by day.
 */
public interface FilterChangeListener {

    void onDiasLoaded(List<Dia> dias);
}
