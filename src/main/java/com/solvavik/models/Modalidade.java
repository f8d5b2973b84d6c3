/*
 * Reads one modality of the event from JSON, with its nested sex object parsed by Sexo.fromJson; a
 * null object gives null.
 */
package com.solvavik.models;

import org.json.JSONObject;

public class Modalidade {
    /** The event-modality id (evtModID). */
    public String mId;
    /** The sport id, shared by the sexes and divisions of one sport. */
    public String mModalidadeId;
    public String mNome;
    /** May be null. */
    public Sexo mSexo;
    public boolean mHasChaveamento;

    public static Modalidade fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Modalidade m = new Modalidade();
        m.mId = JsonUtils.str(json, "id");
        m.mModalidadeId = JsonUtils.str(json, "modalidadeId");
        m.mNome = JsonUtils.str(json, "nome");
        // Null when "sexo" is missing or not an object, because optJSONObject then gives null.
        m.mSexo = Sexo.fromJson(json.optJSONObject("sexo"));
        // False when the key is missing.
        m.mHasChaveamento = json.optBoolean("hasChaveamento", false);
        return m;
    }
}
