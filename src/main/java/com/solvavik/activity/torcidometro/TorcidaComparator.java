package com.solvavik.activity.torcidometro;

import com.solvavik.models.Torcidometro;

import java.util.Comparator;

/**
 * Orders the fan counts from the highest down; a count that is not a number counts as 0.
 */
class TorcidaComparator implements Comparator<Torcidometro> {

    TorcidaComparator(TorcidometroFragment fragment) {
    }

    @Override
    public int compare(Torcidometro a, Torcidometro b) {
        return Integer.compare(count(b), count(a));
    }

    private static int count(Torcidometro t) {
        try {
            return Integer.parseInt(t.getTorcida());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
