/*
 * Exposes the lodgings of the event currently in EventoData. It returns EventoData's own list, so
 * changes to it are seen by every caller, or a fresh empty list when no event is loaded.
 */
package com.solvavik.helper;

import com.solvavik.general.EventoData;
import com.solvavik.models.Alojamento;

import java.util.ArrayList;
import java.util.List;

/**
 * The lodgings of the loaded event.
 */
public class AlojamentoHelper {
    private static AlojamentoHelper instance;

    public static synchronized AlojamentoHelper getInstance() {
        if (instance == null) {
            instance = new AlojamentoHelper();
        }
        return instance;
    }

    public List<Alojamento> getList() {
        EventoData data = EventoData.get();
        return data != null ? data.alojamentos : new ArrayList<Alojamento>();
    }
}
