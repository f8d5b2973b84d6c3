/*
 * Builds a game's team comparison from data that is already parsed. For each mark type of the
 * DetailedJogo, it sums that type over the players of each of the first two teams and stores both
 * totals with the teams' colours. Any entries of mTimes beyond the first two are ignored.
 */
package com.solvavik.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's team statistics: per mark type, the sum of each team's player marks.
 */
public class ItemEstatistica {

    /**
     * One mark type compared between team A (mTimes index 0) and team B (index 1).
     */
    public static class MarcacaoEspecifica {
        public String mNome;
        /** Integer as text. */
        public String mAvalue;
        /** Integer as text. */
        public String mBvalue;
        public int mColorA;
        public int mColorB;
    }

    public List<MarcacaoEspecifica> mMarcacoes = new ArrayList<>();

    /**
     * Built from the game's players and mark types (no JSON). Null for null or fewer than two
     * teams; no mark types give an empty list.
     */
    public static ItemEstatistica fromJogo(DetailedJogo jogo) {
        if (jogo == null || jogo.mTimes == null || jogo.mTimes.size() < 2) {
            return null;
        }
        ItemEstatistica item = new ItemEstatistica();
        if (jogo.mTipoMarcacao == null) {
            return item;
        }
        Adversario a = jogo.mTimes.get(0);
        Adversario b = jogo.mTimes.get(1);
        for (TipoMarcacao tipo : jogo.mTipoMarcacao) {
            MarcacaoEspecifica m = new MarcacaoEspecifica();
            m.mNome = tipo.nome;
            m.mAvalue = String.valueOf(sum(a, tipo.id));
            m.mBvalue = String.valueOf(sum(b, tipo.id));
            // A team's colour is the same for every mark type. The fixed ARGB value is the
            // fallback passed when a team is missing or has no colour.
            m.mColorA = JsonUtils.color(a != null ? a.mCor : null, 0xFF9E9E9E);
            m.mColorB = JsonUtils.color(b != null ? b.mCor : null, 0xFF9E9E9E);
            item.mMarcacoes.add(m);
        }
        return item;
    }

    /**
     * Adds up the values of one mark type over all of a team's players, matching by id. For
     * example, the values " 2", "3" and "x" give 5, because values are trimmed and non-numeric or
     * null ones are skipped instead of failing the whole sum.
     */
    private static int sum(Adversario team, String tipoId) {
        int total = 0;
        if (team != null && team.mJogadores != null) {
            for (Jogador jogador : team.mJogadores) {
                if (jogador.mMarcacoes == null) {
                    continue;
                }
                for (MarcacaoTO marcacao : jogador.mMarcacoes) {
                    if (marcacao.id != null && marcacao.id.equals(tipoId)) {
                        try {
                            total += Integer.parseInt(marcacao.value.trim());
                        } catch (NumberFormatException | NullPointerException e) {
                            // not a count
                        }
                    }
                }
            }
        }
        return total;
    }
}
