/*
 * Sorts DisplayJogo by date through time(), which maps a missing date to Long.MAX_VALUE, so
 * undated games follow every dated one and tie with each other.
 */
package com.solvavik.tasks;

import com.solvavik.models.DisplayJogo;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders games by their start; games without a date go last.
 */
class JogoComparator implements Comparator<DisplayJogo> {

    @Override
    public int compare(DisplayJogo a, DisplayJogo b) {
        return Long.compare(time(a.getDate()), time(b.getDate()));
    }

    private static long time(Date date) {
        return date != null ? date.getTime() : Long.MAX_VALUE;
    }
}
