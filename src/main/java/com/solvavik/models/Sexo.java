/*
 * fromJson reads an id and a display name, "" where missing, and returns null for a null object;
 * this null is what leaves Modalidade.mSexo null when no sex object is sent.
 */
package com.solvavik.models;

import org.json.JSONObject;

/**
 * The sex category of a Modalidade.
 */
public class Sexo {
    public String mId;
    public String mNomeExibicao;

    public static Sexo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Sexo sexo = new Sexo();
        sexo.mId = JsonUtils.str(json, "id");
        sexo.mNomeExibicao = JsonUtils.str(json, "nomeExibicao");
        return sexo;
    }
}
