/*
 * Turns a JSON array of ranking rows into EstatisticaMod objects through JsonUtils.list and an
 * inline per-element parser. The rows are read-only once parsed.
 */
package com.solvavik.models;

import org.json.JSONArray;

import java.util.List;

/**
 * One row of a sport's ranking for one mark type (r=site/destaquesStats).
 */
public class EstatisticaMod {
    private int mRank;
    /** Event-university id. */
    private String mUnivID;
    private String mNome;
    /**
     * Kept as the server's text, not parsed as a number.
     */
    private String mValor;

    /**
     * Never null; a null array gives an empty list.
     */
    public static List<EstatisticaMod> fromJson(JSONArray array) {
        return JsonUtils.list(array, json -> {
            EstatisticaMod e = new EstatisticaMod();
            // A row without a rank gets 0, which cannot be told apart from a rank of 0 sent by the
            // server.
            e.mRank = json.optInt("rank", 0);
            e.mUnivID = JsonUtils.str(json, "univID");
            e.mNome = JsonUtils.str(json, "nome");
            e.mValor = JsonUtils.str(json, "valor");
            return e;
        });
    }

    public int getRank() {
        return mRank;
    }

    public String getUnivID() {
        return mUnivID;
    }

    public String getNome() {
        return mNome;
    }

    public String getValor() {
        return mValor;
    }
}
