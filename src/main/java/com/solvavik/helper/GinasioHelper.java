/*
 * Looks up the gyms of the event currently in EventoData, by id or by position. It also stores the
 * calendar's chosen gym as an id under KEY_CALENDAR_SELECTED, given a position in getList. With no
 * event loaded, the list is empty, so lookups return null or "" and setSelected stores nothing.
 */
package com.solvavik.helper;

import android.text.TextUtils;

import com.solvavik.general.EventoData;
import com.solvavik.general.KnApplication;
import com.solvavik.models.Ginasio;
import com.solvavik.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The gyms of the loaded event. Each gym's mAbsolutePosition is its index in getList().
 */
public class GinasioHelper {
    /** The gym chosen for the calendar, as a gym id (read by CalendarioFragment and ScheduleLoadTask). */
    public static final String KEY_CALENDAR_SELECTED = "settings_gin_calendar_selected";

    private static GinasioHelper instance;

    public static synchronized GinasioHelper getInstance() {
        if (instance == null) {
            instance = new GinasioHelper();
        }
        return instance;
    }

    public List<Ginasio> getList() {
        EventoData data = EventoData.get();
        return data != null ? data.ginasios : new ArrayList<Ginasio>();
    }

    public Ginasio findById(String id) {
        for (Ginasio g : getList()) {
            if (TextUtils.equals(g.mId, id)) {
                return g;
            }
        }
        return null;
    }

    /** The gym's name, or "" when the id is unknown. */
    public String getName(String id) {
        Ginasio g = findById(id);
        // An unknown id gives an empty name rather than null, so callers can show the result
        // directly.
        return g != null ? g.getTitle() : "";
    }

    /** Stores the id of the gym at this position of getList() as the calendar's gym. */
    public void setSelected(int absolutePosition) {
        List<Ginasio> list = getList();
        // A position outside the list is ignored and keeps the previous choice. For example, with
        // three gyms, positions -1 and 3 store nothing.
        if (absolutePosition >= 0 && absolutePosition < list.size()) {
            // The id is stored rather than the position, so the choice still points to the same
            // gym if the order of the list changes.
            AppPreferences.putString(KnApplication.getAppContext(), KEY_CALENDAR_SELECTED,
                    list.get(absolutePosition).mId);
        }
    }
}
