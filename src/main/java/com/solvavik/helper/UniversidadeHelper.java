/*
 * Answers lookups over the university list of the shared EventoData through a lazily created
 * single instance. Every method reads EventoData.get() afresh and falls back to an empty list when
 * no event is loaded.
 */
package com.solvavik.helper;

import android.text.TextUtils;

import com.solvavik.general.EventoData;
import com.solvavik.models.Universidade;

import java.util.ArrayList;
import java.util.List;

/**
 * The universities of the loaded event.
 */
public class UniversidadeHelper {
    private static UniversidadeHelper instance;

    public static synchronized UniversidadeHelper getInstance() {
        if (instance == null) {
            instance = new UniversidadeHelper();
        }
        return instance;
    }

    /**
     * Returns the event's own list, not a copy, so remove() changes it for every caller.
     */
    private List<Universidade> list() {
        EventoData data = EventoData.get();
        return data != null ? data.universidades : new ArrayList<Universidade>();
    }

    /** True once the event's universities are loaded. */
    public boolean isReady() {
        // Checks only that an event is present, not that its list is non-empty.
        return EventoData.get() != null;
    }

    /** A copy of every university of the event; the caller may change it. */
    public ArrayList<Universidade> getAll() {
        return new ArrayList<>(list());
    }

    /**
     * The event's universities; without includeNonParticipants only the participants (so not
     * the "-999" entry).
     */
    public List<Universidade> getUniversidades(boolean includeNonParticipants) {
        // Filters by Universidade.isParticipant(); with includeNonParticipants every entry is
        // kept, in the event's order.
        List<Universidade> result = new ArrayList<>();
        for (Universidade u : list()) {
            if (includeNonParticipants || u.isParticipant()) {
                result.add(u);
            }
        }
        return result;
    }

    public void remove(Universidade universidade) {
        // With no event loaded this removes from a throwaway empty list and so has no effect.
        list().remove(universidade);
    }

    /** By plain university id (Universidade.mId). */
    public Universidade getById(String uniId) {
        // All three lookups are linear and return the first match or null; TextUtils.equals lets a
        // null argument match a null field.
        for (Universidade u : list()) {
            if (TextUtils.equals(u.mId, uniId)) {
                return u;
            }
        }
        return null;
    }

    /** By event-university id (Universidade.mEventoUniversidadeId). */
    public Universidade getUniversidade(String evtUniId) {
        for (Universidade u : list()) {
            if (TextUtils.equals(u.mEventoUniversidadeId, evtUniId)) {
                return u;
            }
        }
        return null;
    }

    public Universidade findByName(String nome) {
        for (Universidade u : list()) {
            if (TextUtils.equals(u.mNome, nome)) {
                return u;
            }
        }
        return null;
    }
}
