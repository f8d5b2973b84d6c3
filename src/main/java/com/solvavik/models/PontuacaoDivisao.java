/*
 * One row of a ranking read from JSON. fromJson fills the text fields, using "" when a key is
 * missing, and keeps the "extra" object as it arrived, putting an empty one in its place when it
 * is absent. clone gives a shallow copy whose fields callers can reassign without touching the
 * original row.
 */
package com.solvavik.models;

import org.json.JSONObject;

/**
 * One university's row in the score ranking (r=evento/getUniversidades).
 */
public class PontuacaoDivisao {
    public String mUniEvtId;
    public String mConferencia;
    /** Divisao.mId. */
    public String mDivisao;
    public String mTotal;
    public String mClassificacao;
    public String mTitle;
    /** Extra columns, name -> value; never null after fromJson. */
    public JSONObject mExtra;

    public static PontuacaoDivisao fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        PontuacaoDivisao p = new PontuacaoDivisao();
        p.mUniEvtId = JsonUtils.str(json, "uniEvtId");
        p.mConferencia = JsonUtils.str(json, "conferencia");
        p.mDivisao = JsonUtils.str(json, "divisao");
        p.mTotal = JsonUtils.str(json, "total");
        p.mClassificacao = JsonUtils.str(json, "classificacao");
        p.mTitle = JsonUtils.str(json, "title");
        JSONObject extra = json.optJSONObject("extra");
        // An absent or non-object "extra" becomes a fresh empty object, so callers can read
        // columns from it without a null check.
        p.mExtra = extra != null ? extra : new JSONObject();
        return p;
    }

    /**
     * A copy whose fields can be reassigned; mExtra is shared.
     */
    @Override
    public PontuacaoDivisao clone() {
        PontuacaoDivisao p = new PontuacaoDivisao();
        p.mUniEvtId = mUniEvtId;
        p.mConferencia = mConferencia;
        p.mDivisao = mDivisao;
        p.mTotal = mTotal;
        p.mClassificacao = mClassificacao;
        p.mTitle = mTitle;
        p.mExtra = mExtra;
        return p;
    }
}
