/*
 * A mark type read from JSON, Serializable with a fixed serialVersionUID. fromJson returns null
 * for null input and "" for missing text keys.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A mark type (goals, fouls...).
 */
public class TipoMarcacao implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String nome;
    /** Display order, lowest first. */
    public int ordem;

    public static TipoMarcacao fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        TipoMarcacao t = new TipoMarcacao();
        t.id = JsonUtils.str(json, "id");
        t.nome = JsonUtils.str(json, "nome");
        // A missing or non-numeric "ordem" gives 0, which places the type before any with a
        // positive order.
        t.ordem = json.optInt("ordem", 0);
        return t;
    }
}
