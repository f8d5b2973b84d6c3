/*
 * Parses one athlete's line in a special-UI result, keeping every field as text.
 */
package com.solvavik.models;

import org.json.JSONObject;

/**
 * One athlete's result in a special-UI game (swimming, athletics).
 */
public class JogoEspecificoJogador {
    /** Rank; may be the text "null" when not ranked. */
    public String mClassificacao;
    public String mValor;
    /** Plain university id. */
    public String mUniversidade;
    public String mNome;

    public static JogoEspecificoJogador fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        JogoEspecificoJogador j = new JogoEspecificoJogador();
        // A missing or JSON-null rank becomes the text "null", so readers compare against that
        // string instead of checking for a Java null.
        j.mClassificacao = json.optString("classificacao", "null");
        j.mValor = JsonUtils.str(json, "valor");
        j.mUniversidade = JsonUtils.str(json, "universidade");
        j.mNome = JsonUtils.str(json, "nome");
        return j;
    }
}
