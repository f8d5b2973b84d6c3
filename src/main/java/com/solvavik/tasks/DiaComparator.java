/*
 * Long.compare on mDateLong avoids the overflow that subtracting two longs into an int could
 * cause.
 */
package com.solvavik.tasks;

import com.solvavik.models.Dia;

import java.util.Comparator;

/**
 * Orders the schedule's days from the first to the last.
 */
class DiaComparator implements Comparator<Dia> {

    @Override
    public int compare(Dia a, Dia b) {
        return Long.compare(a.mDateLong, b.mDateLong);
    }
}
