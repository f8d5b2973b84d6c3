/*
 * Hands out the partner list of the shared EventoData through a lazily created single instance.
 */
package com.solvavik.helper;

import com.solvavik.general.EventoData;
import com.solvavik.models.Parceiro;

import java.util.ArrayList;
import java.util.List;

/**
 * The partners of the loaded event.
 */
public class ParceiroHelper {
    private static ParceiroHelper instance;

    public static synchronized ParceiroHelper getInstance() {
        if (instance == null) {
            instance = new ParceiroHelper();
        }
        return instance;
    }

    public List<Parceiro> getList() {
        EventoData data = EventoData.get();
        // When an event is loaded this is the event's own list, so changes to it reach every
        // caller. Otherwise it is a fresh empty list.
        return data != null ? data.parceiros : new ArrayList<Parceiro>();
    }
}
