/*
 * Looks up the mark types held by the shared EventoData through a lazily created single instance.
 * Nothing is cached here, so every call reads whatever event EventoData.get() returns at that
 * moment.
 */
package com.solvavik.helper;

import android.text.TextUtils;

import com.solvavik.general.EventoData;
import com.solvavik.models.TipoMarcacao;

/**
 * The mark types (goals, fouls...) of the loaded event.
 */
public class MarcacaoHelper {
    private static MarcacaoHelper instance;

    public static synchronized MarcacaoHelper getInstance() {
        if (instance == null) {
            instance = new MarcacaoHelper();
        }
        return instance;
    }

    /** True once the event's mark types are loaded. */
    public boolean isLoaded() {
        EventoData data = EventoData.get();
        return data != null && !data.tiposMarcacao.isEmpty();
    }

    /**
     * This is a linear search; TextUtils.equals treats two nulls as equal, so a null id matches a
     * type whose id is null. It returns null when no event is loaded or nothing matches.
     */
    public TipoMarcacao getTipoMarcacao(String id) {
        EventoData data = EventoData.get();
        if (data != null) {
            for (TipoMarcacao t : data.tiposMarcacao) {
                if (TextUtils.equals(t.id, id)) {
                    return t;
                }
            }
        }
        return null;
    }
}
