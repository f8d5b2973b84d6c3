/*
 * Compares getNome values with compareToIgnoreCase, so "basquete" and "Basquete" tie; names must
 * not be null.
 */
package com.solvavik.activity.estatisticas;

import com.solvavik.models.Estatistica;

import java.util.Comparator;

/**
 * Orders the sports of the carousel alphabetically by name.
 */
class ModalidadeOrderComparator implements Comparator<Estatistica.EstMod> {

    @Override
    public int compare(Estatistica.EstMod a, Estatistica.EstMod b) {
        return a.getNome().compareToIgnoreCase(b.getNome());
    }
}
