/*
 * Single callback delivering the phases of a table load.
 */
package com.solvavik.listeners;

import com.solvavik.models.Fase;

import java.util.List;

/**
 * The phases loaded by tasks.TabelaLoadTask.
 */
public interface TabelaListener {

    void onFasesLoaded(List<Fase> fases);
}
