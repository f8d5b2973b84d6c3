package com.solvavik.activity.jogo;

import com.solvavik.models.TipoMarcacao;

import java.util.Comparator;

/**
 * Orders a game's mark types by their display order, then by name.
 */
class TipoMarcacaoComparator implements Comparator<TipoMarcacao> {

    final PlayerStatsFragment fragment;

    TipoMarcacaoComparator(final PlayerStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(TipoMarcacao a, TipoMarcacao b) {
        if (a.ordem != b.ordem) {
            return a.ordem < b.ordem ? -1 : 1;
        }
        return String.valueOf(a.nome).compareTo(String.valueOf(b.nome));
    }
}
