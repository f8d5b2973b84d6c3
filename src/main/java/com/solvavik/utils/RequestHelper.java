/*
 * A static-only holder: clearing removes the database copy before the memory copy, and both calls
 * take the same event id.
 */
package com.solvavik.utils;

import com.solvavik.general.EventoData;
import com.solvavik.general.KnDatabase;

/**
 * Local request data.
 */
public final class RequestHelper {

    private RequestHelper() {
    }

    /** Clears the stored and in-memory data of the event, so that DataLoader fetches it again. */
    public static void clearEventoData(String eventoId) {
        KnDatabase.getInstance().deleteEventoDados(eventoId);
        EventoData.clear(eventoId);
    }
}
