/*
 * Parses one sport's statistics for an athlete or a university: text fields, a win count, the ids
 * of the games played and the per-type marks. EstatisticaAtleta and EstatisticaUniversidade build
 * these through fromJson. EstatisticaUniversidade also fills in a missing sport id afterwards
 * through the package-private setter, and sums the games and wins.
 */
package com.solvavik.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One sport's statistics of an athlete or a university.
 */
public class EstatisticaModalidade {
    /** Modalidade.mId. */
    private String mModalidadeId;
    private String mEficiencia;
    private String mRanking;
    private int mVitorias;
    /** Ids of the games played. */
    private List<String> mJogos = new ArrayList<>();
    private List<MarcacaoTO> mMarcacoes = new ArrayList<>();

    public static EstatisticaModalidade fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        EstatisticaModalidade e = new EstatisticaModalidade();
        e.mModalidadeId = JsonUtils.str(json, "modalidadeId");
        e.mEficiencia = JsonUtils.str(json, "eficiencia");
        e.mRanking = JsonUtils.str(json, "ranking");
        e.mVitorias = json.optInt("vitorias", 0);
        JSONArray jogos = json.optJSONArray("jogos");
        if (jogos != null) {
            for (int i = 0; i < jogos.length(); i++) {
                // Numeric ids are kept as their text, and JSON null elements become "". The list
                // length therefore always equals the array length, which is what
                // EstatisticaUniversidade counts as games played.
                e.mJogos.add(jogos.optString(i, ""));
            }
        }
        e.mMarcacoes = JsonUtils.list(json, "marcacoes", MarcacaoTO::fromJson);
        return e;
    }

    public String getModalidadeId() {
        return mModalidadeId;
    }

    void setModalidadeId(String modalidadeId) {
        mModalidadeId = modalidadeId;
    }

    public String getEficiencia() {
        return mEficiencia;
    }

    public String getRanking() {
        return mRanking;
    }

    public int getVitorias() {
        return mVitorias;
    }

    public List<String> getJogos() {
        return mJogos;
    }

    public List<MarcacaoTO> getMarcacoes() {
        return mMarcacoes;
    }
}
