/*
 * Holds every per-sport statistic entry of the general statistics response in two lists. One has
 * all entries in response order; the other keeps only the first entry of each modID.
 * getEstatisticasMod filters the full list by one modID on every call instead of keeping a
 * precomputed map.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The sport statistics screen's data (r=evento/getEstatisticasGerais): all EstMods, grouped by
 * sport (modID).
 */
public class EstatisticaUI {
    private final List<Estatistica.EstMod> mTodas = new ArrayList<>();
    private final List<Estatistica.EstMod> mUnicas = new ArrayList<>();

    /**
     * Null for null.
     */
    public static EstatisticaUI fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        EstatisticaUI ui = new EstatisticaUI();
        ui.mTodas.addAll(JsonUtils.list(json, "estatisticas", Estatistica.EstMod::fromJson));
        Set<String> seen = new HashSet<>();
        for (Estatistica.EstMod mod : ui.mTodas) {
            // Set.add returns false for a modID already seen, so later entries of the same sport
            // are skipped. For example, modIDs [1, 2, 1, 3] give the unique list [1, 2, 3].
            if (seen.add(mod.getModID())) {
                ui.mUnicas.add(mod);
            }
        }
        return ui;
    }

    /**
     * The first EstMod of each sport, in response order.
     */
    public List<Estatistica.EstMod> getEstatisticasUnicas() {
        return mUnicas;
    }

    /**
     * All EstMods of one sport, in response order.
     */
    public List<Estatistica.EstMod> getEstatisticasMod(String modID) {
        List<Estatistica.EstMod> result = new ArrayList<>();
        for (Estatistica.EstMod mod : mTodas) {
            if (mod.getModID().equals(modID)) {
                result.add(mod);
            }
        }
        return result;
    }
}
