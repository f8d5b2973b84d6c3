/*
 * ordem decides first and names only break ties, so a type with ordem 1 comes before one with
 * ordem 2 whatever their names.
 */
package com.solvavik.activity.jogo;

import com.solvavik.models.TipoMarcacao;

import java.util.Comparator;

/**
 * Orders a game's mark types by their display order, then by name.
 */
class TipoMarcacaoComparator implements Comparator<TipoMarcacao> {

    @Override
    public int compare(TipoMarcacao a, TipoMarcacao b) {
        if (a.ordem != b.ordem) {
            return Integer.compare(a.ordem, b.ordem);
        }
        return a.nome.compareTo(b.nome);
    }
}
