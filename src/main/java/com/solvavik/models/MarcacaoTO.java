/*
 * Holds one mark value read from JSON. fromJson returns null for a null object; otherwise both
 * fields are set, with "" where a key is missing or null. Serializable with a fixed
 * serialVersionUID.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One mark value: id is the TipoMarcacao id, value an integer as text.
 */
public class MarcacaoTO implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String value;

    public static MarcacaoTO fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MarcacaoTO m = new MarcacaoTO();
        m.id = JsonUtils.str(json, "id");
        m.value = JsonUtils.str(json, "value");
        return m;
    }
}
