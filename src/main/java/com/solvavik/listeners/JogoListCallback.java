/*
 * Single callback delivering the list of games a load task parsed.
 */
package com.solvavik.listeners;

import com.solvavik.models.DisplayJogo;

import java.util.List;

/**
 * The games parsed by tasks.JogosLoadTask.
 */
public interface JogoListCallback {

    void onJogosLoaded(List<DisplayJogo> jogos);
}
