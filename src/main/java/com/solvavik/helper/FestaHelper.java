/*
 * Exposes the parties of the event currently in EventoData. It returns EventoData's own list, or a
 * fresh empty list when no event is loaded.
 */
package com.solvavik.helper;

import com.solvavik.general.EventoData;
import com.solvavik.models.Festa;

import java.util.ArrayList;
import java.util.List;

/**
 * The parties of the loaded event.
 */
public class FestaHelper {
    private static FestaHelper instance;

    public static synchronized FestaHelper getInstance() {
        if (instance == null) {
            instance = new FestaHelper();
        }
        return instance;
    }

    public List<Festa> getList() {
        EventoData data = EventoData.get();
        return data != null ? data.festas : new ArrayList<Festa>();
    }
}
