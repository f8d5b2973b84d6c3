/*
 * Searches the games of the loaded event. Every query goes through find, which walks
 * EventoData.jogos in order and keeps the games that match a predicate. With no event loaded,
 * every query returns an empty list. getDiasByModalidade goes further: it sorts the matching dated
 * games and splits them into one Dia per calendar day.
 */
package com.solvavik.helper;

import android.text.TextUtils;

import com.solvavik.general.EventoData;
import com.solvavik.models.Dia;
import com.solvavik.models.DisplayJogo;
import com.solvavik.models.Divisao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The games kept with the loaded event's data ("jogos" of evento/getDados), which the schedule
 * adds to the games it fetches. Each find method returns a new list.
 */
public class DiaHelper {
    private static DiaHelper instance;

    public static synchronized DiaHelper getInstance() {
        if (instance == null) {
            instance = new DiaHelper();
        }
        return instance;
    }

    /**
     * The predicate that find applies to each game; the lambdas below implement it.
     */
    private interface Filter {
        boolean matches(DisplayJogo jogo);
    }

    /**
     * Keeps the order of EventoData.jogos, and nothing is added when no event is loaded.
     */
    private List<DisplayJogo> find(Filter filter) {
        List<DisplayJogo> result = new ArrayList<>();
        EventoData data = EventoData.get();
        if (data != null) {
            for (DisplayJogo jogo : data.jogos) {
                if (filter.matches(jogo)) {
                    result.add(jogo);
                }
            }
        }
        return result;
    }

    public List<DisplayJogo> findAll() {
        return find(jogo -> true);
    }

    /** The games of the divisão with this mDivServerId. */
    public List<DisplayJogo> findByDivServerId(final int divServerId) {
        // Looked up once, outside the lambda, instead of once for every game.
        final DivisaoHelper divisaoHelper = DivisaoHelper.getInstance();
        return find(jogo -> {
            // A game whose divisão id matches no loaded divisão is left out.
            Divisao d = divisaoHelper.getById(jogo.mDivisaoId);
            return d != null && d.mDivServerId == divServerId;
        });
    }

    /** By sport id (Modalidade.mModalidadeId). */
    public List<DisplayJogo> findByModalidadeId(final String modalidadeId) {
        return find(jogo -> TextUtils.equals(jogo.mModalidadeIdFromServer, modalidadeId));
    }

    /** By Divisao.mId. */
    public List<DisplayJogo> findByDivisaoId(final String divisaoId) {
        return find(jogo -> TextUtils.equals(jogo.mDivisaoId, divisaoId));
    }

    public List<DisplayJogo> findByGinasioId(final String ginasioId) {
        return find(jogo -> TextUtils.equals(jogo.mGinasioId, ginasioId));
    }

    /**
     * The dated games of one event-modality (Modalidade.mId), sorted by time and grouped by day.
     */
    public List<Dia> getDiasByModalidade(final String evtModId) {
        // Undated games are dropped here so the sort below never calls compareTo on a null date.
        List<DisplayJogo> jogos = find(jogo -> TextUtils.equals(jogo.mModalidadeEvtId, evtModId)
                && jogo.getDate() != null);
        // Sorting is what makes the grouping below work, since it only compares each game with the
        // current day. An unsorted list could start the same day twice.
        Collections.sort(jogos, (a, b) -> a.getDate().compareTo(b.getDate()));
        List<Dia> dias = new ArrayList<>();
        Dia dia = null;
        for (DisplayJogo jogo : jogos) {
            Date date = jogo.getDate();
            // A new Dia begins whenever the date falls on another calendar day. For example, games
            // on the 3rd at 10:00 and 18:00 and on the 4th at 09:00 give two Dias, holding two
            // games and one game.
            if (dia == null || !sameDay(dia.mDateLong, date)) {
                dia = new Dia();
                dia.addDate(date);
                dias.add(dia);
            }
            dia.addJogo(jogo);
        }
        return dias;
    }

    /**
     * Compares year and day of year in the default time zone. For example, 23:30 and 00:10 the
     * next morning count as different days, even though they are only 40 minutes apart.
     */
    private static boolean sameDay(long dayMillis, Date date) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(dayMillis);
        Calendar b = Calendar.getInstance();
        b.setTime(date);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
