/*
 * Filters and looks up the modalidades of the current EventoData for one screen, keeping one
 * instance per PageSelector. Every query rebuilds the list from EventoData.get() and, for TABELA,
 * from SexoHelper's filter state and table choice, so results follow the loaded event and the sexo
 * setting without any invalidation. Lookups, counts and the default all go through
 * getModalidades(). The screen's choice lives in the preferences under a per-selector key, so the
 * three screens keep separate selections.
 */
package com.solvavik.helper;

import android.text.TextUtils;

import com.solvavik.general.EventoData;
import com.solvavik.general.KnApplication;
import com.solvavik.models.Modalidade;
import com.solvavik.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The modalidades of the loaded event as one screen sees them, with that screen's chosen
 * modalidade (stored as the Modalidade.mId string under the screen's key).
 */
public class ModalidadeHelper {

    /** The screen whose modalidades and selection an instance serves. */
    public enum PageSelector { CALENDARIO, TABELA, FULL }

    /**
     * Holds one lazily built instance per selector. The map is only touched inside the
     * synchronized getInstance, which stops two threads from creating two helpers for the same
     * screen.
     */
    private static final Map<PageSelector, ModalidadeHelper> instances = new EnumMap<>(PageSelector.class);

    private final PageSelector selector;

    private ModalidadeHelper(PageSelector selector) {
        this.selector = selector;
    }

    /** The FULL instance. */
    public static ModalidadeHelper getInstance() {
        return getInstance(PageSelector.FULL);
    }

    public static synchronized ModalidadeHelper getInstance(PageSelector selector) {
        ModalidadeHelper helper = instances.get(selector);
        if (helper == null) {
            helper = new ModalidadeHelper(selector);
            instances.put(selector, helper);
        }
        return helper;
    }

    /**
     * Swimming ("20") and athletics ("38") rank athletes on their own screen: they have no group
     * tables (same ids as DisplayJogo.hasSpecialUI).
     */
    private static boolean isSpecial(Modalidade m) {
        return "20".equals(m.mModalidadeId) || "38".equals(m.mModalidadeId);
    }

    /**
     * Any selector other than CALENDARIO and TABELA, which means FULL, falls to the default key.
     */
    private String key() {
        switch (selector) {
            case CALENDARIO:
                return "settings_mod_calendar_selected";
            case TABELA:
                return "settings_mod_tabela_selected";
            default:
                return "settings_mod_full_selected";
        }
    }

    /**
     * This screen's modalidades: all of them, except for TABELA, which leaves out the special
     * sports and, while the sexo filter is on, keeps those of the sexo chosen for the table.
     */
    public List<Modalidade> getModalidades() {
        // Uses the sexo stored for the table (tabela = true) for every selector, but only TABELA
        // applies it.
        return getModalidades(SexoHelper.getInstance().getSelectedId(true));
    }

    /** As getModalidades(), with sexoId as the sexo chosen for the table (a pending choice). */
    public List<Modalidade> getModalidades(int sexoId) {
        EventoData data = EventoData.get();
        List<Modalidade> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        // Non-TABELA screens get a copy of the full list in the event's order, with the special
        // sports included.
        if (selector != PageSelector.TABELA) {
            result.addAll(data.modalidades);
            return result;
        }
        // With one sexo or none the filter is off and sexo stays null, so only the special sports
        // are removed. Example: with sexos "1" and "2" and sexoId 2, a modalidade is kept only
        // when it has an mSexo whose mId is "2"; one without mSexo is dropped.
        String sexo = SexoHelper.getInstance().isFilterEnabled() ? String.valueOf(sexoId) : null;
        for (Modalidade m : data.modalidades) {
            if (!isSpecial(m) && (sexo == null || (m.mSexo != null && sexo.equals(m.mSexo.mId)))) {
                result.add(m);
            }
        }
        return result;
    }

    /** The names of getModalidades(sexoId), in the same order. */
    public List<String> getNames(int sexoId) {
        List<String> names = new ArrayList<>();
        for (Modalidade m : getModalidades(sexoId)) {
            names.add(m.mNome);
        }
        return names;
    }

    /** By Modalidade.mId among this screen's modalidades. */
    public Modalidade findById(String id) {
        // Searches the filtered list, so on TABELA the id of a special sport or of another sexo is
        // not found.
        for (Modalidade m : getModalidades()) {
            if (TextUtils.equals(m.mId, id)) {
                return m;
            }
        }
        return null;
    }

    /** By event-modality id (the same Modalidade.mId that findById takes). */
    public Modalidade findByEvtModId(String evtModId) {
        return findById(evtModId);
    }

    public boolean contains(String id) {
        return findById(id) != null;
    }

    /** The first of this screen's modalidades, or null. */
    public Modalidade getDefault() {
        // The event's order decides the default, which is null when the screen has nothing, for
        // example with no event loaded.
        List<Modalidade> list = getModalidades();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * On TABELA the special sports are already filtered out, so includeSpecial changes nothing
     * there.
     */
    private int count(boolean includeSpecial) {
        int count = 0;
        for (Modalidade m : getModalidades()) {
            if (includeSpecial || !isSpecial(m)) {
                count++;
            }
        }
        return count;
    }

    /** True when this screen has a modalidade (not counting the special sports unless asked). */
    public boolean hasModalidades(boolean includeSpecial) {
        return count(includeSpecial) > 0;
    }

    public boolean hasMultipleModalidades(boolean includeSpecial) {
        return count(includeSpecial) > 1;
    }

    /** True when there is a choice to make: more than one modalidade. */
    public boolean isFilterEnabled(boolean includeSpecial) {
        // Example outside TABELA: with two modalidades, one of them swimming, this gives true with
        // includeSpecial and false without it.
        return hasMultipleModalidades(includeSpecial);
    }

    /** The stored choice of this screen (a Modalidade.mId as an int), -1 when none. */
    public int getSelectedId() {
        // The stored text goes through SexoHelper.toInt, so a value that is not a number also
        // reads as -1.
        return SexoHelper.toInt(AppPreferences.getString(key(), "-1"));
    }

    public void setSelectedId(int id) {
        AppPreferences.putString(KnApplication.getAppContext(), key(), String.valueOf(id));
    }
}
