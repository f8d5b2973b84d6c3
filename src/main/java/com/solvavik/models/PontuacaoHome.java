/*
 * fromJson copies the position, total and percentage as text, with "" where a key is missing or
 * null, and returns null for a null object. The getters return those strings unchanged; no number
 * parsing is done.
 */
package com.solvavik.models;

import org.json.JSONObject;

/**
 * The user's university in the score ranking, on the home screen.
 */
public class PontuacaoHome {
    private String mClassificacao;
    private String mTotal;
    private String mPercentage;

    public static PontuacaoHome fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        PontuacaoHome p = new PontuacaoHome();
        p.mClassificacao = JsonUtils.str(json, "classificacao");
        p.mTotal = JsonUtils.str(json, "total");
        p.mPercentage = JsonUtils.str(json, "percentage");
        return p;
    }

    public String getClassificacao() {
        return mClassificacao;
    }

    public String getTotal() {
        return mTotal;
    }

    public String getPercentage() {
        return mPercentage;
    }
}
