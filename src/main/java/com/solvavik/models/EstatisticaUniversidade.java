/*
 * Accumulates a university's per-sport statistics. fromJson parses one sport's object and takes
 * the sport id from the response key when the object has none. Each result added through
 * addEstatisticaModalidade also updates the running totals of games and wins, so every sport must
 * go through that method for the totals to match the list.
 */
package com.solvavik.models;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A university's statistics (r=evento/getEstatisticasEquipe): one entry per sport, plus the
 * totals over them.
 */
public class EstatisticaUniversidade {
    private String mEvtUniId = "";
    private final List<EstatisticaModalidade> mEstatisticas = new ArrayList<>();
    private int mJogos;
    private int mVitorias;

    /**
     * Parses the value of one sport key of the response; modKey is the sport's Modalidade.mId,
     * used when the object has no modalidadeId.
     */
    public static EstatisticaModalidade fromJson(JSONObject modObj, String evtUniID, String modKey) {
        EstatisticaModalidade e = EstatisticaModalidade.fromJson(modObj);
        if (e != null && TextUtils.isEmpty(e.getModalidadeId())) {
            e.setModalidadeId(modKey);
        }
        return e;
    }

    public void addEstatisticaModalidade(EstatisticaModalidade estatistica) {
        mEstatisticas.add(estatistica);
        // Games are counted as the length of the sport's game-id list, and wins come from its
        // vitorias field. For example, adding sports with 3 and 5 games and 1 and 4 wins gives 8
        // games and 5 wins.
        mJogos += estatistica.getJogos().size();
        mVitorias += estatistica.getVitorias();
    }

    public void setEvtUniId(String evtUniId) {
        mEvtUniId = evtUniId;
    }

    public String getEvtUniId() {
        return mEvtUniId;
    }

    public List<EstatisticaModalidade> getEstatisticasModalidades() {
        return mEstatisticas;
    }

    /** Games played over all sports. */
    public int getJogos() {
        return mJogos;
    }

    /** Wins over all sports. */
    public int getVitorias() {
        return mVitorias;
    }
}
