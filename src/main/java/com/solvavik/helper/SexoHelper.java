/*
 * Reads the event's sexos from EventoData and keeps two separate sexo choices in the preferences,
 * one for the table screen and one for the calendar. ModalidadeHelper uses the table choice to
 * filter its list and borrows toInt for its own stored id.
 */
package com.solvavik.helper;

import com.solvavik.general.EventoData;
import com.solvavik.general.KnApplication;
import com.solvavik.models.Sexo;
import com.solvavik.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The sexos of the loaded event's modalidades, and the sexo chosen on the table screen
 * (tabela = true) and on the calendar (tabela = false), stored as the Sexo id.
 */
public class SexoHelper {
    private static final String KEY_TABELA = "settings_sexo_tabela_selected";
    private static final String KEY_CALENDAR = "settings_sexo_calendar_selected";

    private static SexoHelper instance;

    public static synchronized SexoHelper getInstance() {
        if (instance == null) {
            instance = new SexoHelper();
        }
        return instance;
    }

    public List<Sexo> getSexos() {
        EventoData data = EventoData.get();
        return data != null ? data.sexos : new ArrayList<Sexo>();
    }

    /** True when the event's modalidades come in more than one sexo. */
    public boolean isFilterEnabled() {
        return getSexos().size() > 1;
    }

    /** Whether a game's sexo is worth showing: only when there is more than one. */
    public boolean isSexoVisible() {
        return isFilterEnabled();
    }

    /** The chosen sexo's id; the first sexo's when none (or an unknown one) is stored; -1 without sexos. */
    public int getSelectedId(boolean tabela) {
        // Only a stored id that still names one of the event's sexos is honoured. Example: with
        // sexos "1" and "2", a stored "2" gives 2, while nothing stored or a stale "5" gives 1,
        // the first sexo's id.
        String stored = AppPreferences.getString(tabela ? KEY_TABELA : KEY_CALENDAR, "");
        List<Sexo> sexos = getSexos();
        for (Sexo s : sexos) {
            if (s.mId.equals(stored)) {
                return toInt(s.mId);
            }
        }
        return sexos.isEmpty() ? -1 : toInt(sexos.get(0).mId);
    }

    public void setSelectedId(int id, boolean tabela) {
        AppPreferences.putString(KnApplication.getAppContext(), tabela ? KEY_TABELA : KEY_CALENDAR, String.valueOf(id));
    }

    /**
     * Any id that is not a whole number, including null and "", becomes -1, the same value used
     * for "no choice".
     */
    static int toInt(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
