/*
 * The largest count comes first because compare passes b before a; e.g. counts "5" and "abc" sort
 * as 5, then 0.
 */
package com.solvavik.activity.torcidometro;

import com.solvavik.models.Torcidometro;

import java.util.Comparator;

/**
 * Orders the fan counts from the highest down; a count that is not a number counts as 0.
 */
class TorcidaComparator implements Comparator<Torcidometro> {

    @Override
    public int compare(Torcidometro a, Torcidometro b) {
        return Integer.compare(count(b.getTorcida()), count(a.getTorcida()));
    }

    /** The count as a number; one that is not a number counts as 0. */
    static int count(String torcida) {
        try {
            // Null also ends up as 0, since Integer.parseInt throws NumberFormatException for
            // null.
            return Integer.parseInt(torcida);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
