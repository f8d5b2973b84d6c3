/*
 * rank reads mClassificacao as a whole number after trimming, so " 2 " sorts before "10". Text
 * that is not a number becomes Integer.MAX_VALUE, and equal ranks compare as 0, so a stable sort
 * keeps their order.
 */
package com.solvavik.activity.jogoespecifico;

import com.solvavik.models.JogoEspecificoJogador;

import java.util.Comparator;

/**
 * Ranked athletes first, by their classification; the unranked keep their order after them.
 */
class JogadorComparator implements Comparator<JogoEspecificoJogador> {

    @Override
    public int compare(JogoEspecificoJogador a, JogoEspecificoJogador b) {
        return Integer.compare(rank(a), rank(b));
    }

    private static int rank(JogoEspecificoJogador jogador) {
        try {
            return Integer.parseInt(jogador.mClassificacao.trim());
        } catch (NumberFormatException e) {
            // "null": not ranked
            return Integer.MAX_VALUE;
        }
    }
}
