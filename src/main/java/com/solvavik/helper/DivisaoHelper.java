/*
 * Reads the divisões of the loaded event and stores which one is chosen on each screen. The table
 * screen stores a server id, while the calendar stores an mId, but getSelectedId and setSelectedId
 * speak only in server ids and convert the calendar's value. Without a loaded event, the list is
 * empty and the lookups return null.
 */
package com.solvavik.helper;

import android.text.TextUtils;

import com.solvavik.general.EventoData;
import com.solvavik.general.KnApplication;
import com.solvavik.models.Divisao;
import com.solvavik.preferences.AppPreferences;
import com.solvavik.utils.EventoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The divisões of the loaded event, and the divisão chosen on the table screen (tabela = true)
 * and on the calendar (tabela = false). The int ids here are Divisao.mDivServerId.
 */
public class DivisaoHelper {
    /** Holds Divisao.mDivServerId. */
    private static final String KEY_TABELA = "settings_div_tabela_selected";
    /** Holds Divisao.mId (read by CalendarioFragment and ScheduleLoadTask). */
    private static final String KEY_CALENDAR = "settings_div_calendar_selected";

    private static DivisaoHelper instance;

    public static synchronized DivisaoHelper getInstance() {
        if (instance == null) {
            instance = new DivisaoHelper();
        }
        return instance;
    }

    public List<Divisao> getDivisoes() {
        EventoData data = EventoData.get();
        return data != null ? data.divisoes : new ArrayList<Divisao>();
    }

    /** The names of getDivisoes(), in the same order. */
    public List<String> getNames() {
        List<String> names = new ArrayList<>();
        for (Divisao d : getDivisoes()) {
            names.add(d.mNome);
        }
        return names;
    }

    /** By Divisao.mId. */
    public Divisao getById(String id) {
        for (Divisao d : getDivisoes()) {
            if (TextUtils.equals(d.mId, id)) {
                return d;
            }
        }
        return null;
    }

    /** By Divisao.mDivServerId. */
    public Divisao getDivisao(int divServerId) {
        for (Divisao d : getDivisoes()) {
            if (d.mDivServerId == divServerId) {
                return d;
            }
        }
        return null;
    }

    /** The name of the divisão with this mId, or null. */
    public String getDivisaoName(String id) {
        Divisao d = getById(id);
        return d != null ? d.mNome : null;
    }

    /**
     * True when the event uses divisões and has more than one (at least one with evenIfSingle).
     */
    public boolean isFilterEnabled(boolean evenIfSingle) {
        // With one divisão, isFilterEnabled(false) gives 1 > 1 and so false, while
        // isFilterEnabled(true) gives 1 > 0 and so true.
        return EventoHelper.isDivisaoEnabled() && getDivisoes().size() > (evenIfSingle ? 0 : 1);
    }

    /** The chosen divisão's mDivServerId; the first divisão's when none is stored; -1 without divisões. */
    public int getSelectedId(boolean tabela) {
        // The table key is parsed to an int by SexoHelper.toInt and looked up by server id. The
        // calendar key is looked up by mId.
        Divisao d = tabela
                ? getDivisao(SexoHelper.toInt(AppPreferences.getString(KEY_TABELA, "")))
                : getById(AppPreferences.getString(KEY_CALENDAR, ""));
        // When nothing is stored, or the stored id matches no divisão of this event, the first
        // divisão is used.
        if (d == null && !getDivisoes().isEmpty()) {
            d = getDivisoes().get(0);
        }
        // -1 is returned only when the event has no divisões at all.
        return d != null ? d.mDivServerId : -1;
    }

    public void setSelectedId(int divServerId, boolean tabela) {
        if (tabela) {
            // The server id is stored as text without checking that such a divisão exists.
            AppPreferences.putString(KnApplication.getAppContext(), KEY_TABELA, String.valueOf(divServerId));
        } else {
            Divisao d = getDivisao(divServerId);
            // The server id is turned into the divisão's mId before storing. When no divisão has
            // that server id, "-1" is stored.
            AppPreferences.putString(KnApplication.getAppContext(), KEY_CALENDAR, d != null ? d.mId : "-1");
        }
    }
}
