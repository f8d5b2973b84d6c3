/*
 * Keeps the phases last handed over by setFases in one shared instance, and finds a phase by its
 * nível.
 */
package com.solvavik.helper;

import android.text.TextUtils;

import com.solvavik.models.Fase;

import java.util.ArrayList;
import java.util.List;

/**
 * The phases of the modalidade last loaded on the table screen (set by TabelaLoadTask).
 */
public class FaseRepository {

    private static FaseRepository instance;

    /**
     * Never null: it starts empty, and setFases puts an empty list in place of a null one.
     */
    private List<Fase> fases = new ArrayList<>();

    public static synchronized FaseRepository getInstance() {
        if (instance == null) {
            instance = new FaseRepository();
        }
        return instance;
    }

    public void setFases(List<Fase> fases) {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // here.
        this.fases = fases != null ? fases : new ArrayList<Fase>();
    }

    /** The phase of this nível ("1" is the last), or null. */
    public Fase getByNivel(String nivel) {
        // When two phases share a nível, the first one in the list is returned.
        for (Fase f : fases) {
            if (TextUtils.equals(f.mNivel, nivel)) {
                return f;
            }
        }
        return null;
    }
}
