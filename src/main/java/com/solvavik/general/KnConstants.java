/*
 * Holds constants shared across the app. The enum's order matters, since inserting or reordering
 * values changes the loader id of every later value.
 */
package com.solvavik.general;

/**
 * App-wide constants.
 */
public final class KnConstants {

    private KnConstants() {
    }

    /** The ids of the screens' data loaders (their ordinal is the loader id). */
    public enum LoaderIds {
        CALENDARIO, CHAT, ESTATISTICA, HOME, JOGO, JOGOS, JOGO_ESPECIFICO, NOTICIAS, PONTUACAO, TORCIDOMETRO
    }
}
