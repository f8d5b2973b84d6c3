/*
 * Parses an athlete's statistics object into two totals plus one EstatisticaModalidade per sport.
 * fromJson is the only way the fields get filled, since the class has no setters.
 */
package com.solvavik.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * An athlete's statistics (r=evento/getEstatisticasJogador).
 */
public class EstatisticaAtleta {
    private int mTotalPartidas;
    private int mTotalVitorias;
    private List<EstatisticaModalidade> mEstatisticas;

    /**
     * Throws JSONException when json lacks totalPartidas or totalVitorias (e.g. an empty object).
     */
    public static EstatisticaAtleta fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("no athlete statistics");
        }
        EstatisticaAtleta e = new EstatisticaAtleta();
        // getInt is strict, unlike the optInt calls in the other models. A missing or non-numeric
        // total therefore aborts the whole parse instead of reading as 0, and Home catches that
        // and leaves the athlete statistics null.
        e.mTotalPartidas = json.getInt("totalPartidas");
        e.mTotalVitorias = json.getInt("totalVitorias");
        e.mEstatisticas = JsonUtils.list(json, "estatisticas", EstatisticaModalidade::fromJson);
        return e;
    }

    public int getTotalPartidas() {
        return mTotalPartidas;
    }

    public int getTotalVitorias() {
        return mTotalVitorias;
    }

    public List<EstatisticaModalidade> getEstatisticas() {
        return mEstatisticas;
    }
}
