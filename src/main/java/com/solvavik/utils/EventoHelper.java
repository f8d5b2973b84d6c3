/*
 * The id comes from AppPreferences under KEY_EVENTO_ID. Every other answer reads EventoData.get()
 * afresh on each call and falls back to false or "" when it returns null. Callers therefore need
 * no null checks, and they see the loaded event's values as soon as those exist.
 */
package com.solvavik.utils;

import android.text.TextUtils;

import com.solvavik.general.EventoData;
import com.solvavik.preferences.AppPreferences;

/**
 * The selected event's id and the options of its loaded data (the flags of the "evento" object
 * of evento/getDados; all false while no data is loaded).
 */
public final class EventoHelper {
    public static final String KEY_EVENTO_ID = "evento_id";

    private EventoHelper() {
    }

    /** The selected event's id, "" when none is selected. */
    public static String getEventoId() {
        // An empty string means no event; hasEventoSelected and CheckUpdateTask both rely on that.
        return AppPreferences.getString(KEY_EVENTO_ID, "");
    }

    public static boolean hasEventoSelected() {
        // This depends only on the stored id, so it can be true before the event's data has
        // loaded, while the flags below are still false.
        return !TextUtils.isEmpty(getEventoId());
    }

    /** The event's name, "" while no data is loaded. */
    public static String getEventoTitle() {
        EventoData data = EventoData.get();
        // Loaded data without an evento object also gives "".
        return data != null && data.evento != null ? data.evento.getEventoName() : "";
    }

    /** Whether the live games screen exists (else the calendar opens instead). */
    public static boolean isAoVivoEnabled() {
        EventoData data = EventoData.get();
        return data != null && data.aoVivoEnabled;
    }

    /** Whether the event splits its competitions into divisões. */
    public static boolean isDivisaoEnabled() {
        EventoData data = EventoData.get();
        return data != null && data.divisaoEnabled;
    }

    public static boolean hasAtletaStats() {
        // Nothing here caches the flags, so a reload of EventoData changes the answers at once.
        EventoData data = EventoData.get();
        return data != null && data.atletaStats;
    }

    public static boolean hasUniversidadeStats() {
        EventoData data = EventoData.get();
        return data != null && data.universidadeStats;
    }

    /** Whether the score screen has a tab with every divisão. */
    public static boolean hasAllDivisionsTab() {
        EventoData data = EventoData.get();
        return data != null && data.allDivisionsTab;
    }

    /** Whether the setup carousel shows the "choose your university" placeholder. */
    public static boolean hasSelectPlaceholder() {
        EventoData data = EventoData.get();
        return data != null && data.selectPlaceholder;
    }

    /** Whether setup shows its checkbox. */
    public static boolean showCheckBox() {
        EventoData data = EventoData.get();
        return data != null && data.showCheckBox;
    }
}
