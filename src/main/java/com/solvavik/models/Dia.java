/*
 * Groups games by day; addDate derives the day key kept in mDateLong.
 */
package com.solvavik.models;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One day of the schedule with its games.
 */
public class Dia {
    /** Epoch ms of the day's midnight. */
    public long mDateLong;
    public List<DisplayJogo> mJogos = new ArrayList<>();

    public void addJogo(DisplayJogo jogo) {
        mJogos.add(jogo);
    }

    public void addDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Clearing these four fields in the default time zone gives the start of the day, so games
        // at 09:15 and 21:40 on the same day get the same mDateLong.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        mDateLong = c.getTimeInMillis();
    }
}
