/*
 * Groups the statistic types of one response. EstMod holds one event modality's mMelhorAtaque and
 * mMelhorDefesa figures, its highlighted athletes and its marks, and EstAthlete holds one of those
 * athletes. Both are filled only by fromJson, which returns null for a null object, and are read
 * through getters.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the types of r=evento/getEstatisticasGerais.
 */
public class Estatistica {

    /**
     * The statistics of one event modality (e.g. Futsal Masc.); as an EstatisticaModalidade its
     * modalidadeId is its id, so it can fill a StatsPagerAdapter tab.
     */
    public static class EstMod extends EstatisticaModalidade {
        /** Modalidade.mId. */
        private String mId;
        /** The sport id shared by the modality's variants. */
        private String mModID;
        private String mNome;
        private String mImagemQuadraID;
        /**
         * The mMelhorAtaque and mMelhorDefesa groups each pair an id with a total and an average,
         * all kept as doubles.
         */
        private String mMelhorAtaqueId;
        private double mMelhorAtaquePts;
        private double mMelhorAtaquePtsMedia;
        private String mMelhorDefesaId;
        private double mMelhorDefesaPts;
        private double mMelhorDefesaPtsMedia;
        /**
         * These start as empty lists, so an EstMod made without fromJson still returns non-null
         * lists.
         */
        private List<EstAthlete> mAtletas = new ArrayList<>();
        private List<MarcacaoTO> mMarcacoes = new ArrayList<>();

        public static EstMod fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            EstMod m = new EstMod();
            m.mId = JsonUtils.str(json, "id");
            // Must come after the mId assignment so the inherited id receives the parsed value
            // rather than null.
            m.setModalidadeId(m.mId);
            m.mModID = JsonUtils.str(json, "modID");
            m.mNome = JsonUtils.str(json, "nome");
            m.mImagemQuadraID = JsonUtils.str(json, "imagemQuadraID");
            m.mMelhorAtaqueId = JsonUtils.str(json, "melhorAtaqueId");
            // optDouble gives 0 when a key is missing or not numeric, so an absent figure reads as
            // 0 rather than failing the parse.
            m.mMelhorAtaquePts = json.optDouble("melhorAtaquePts", 0);
            m.mMelhorAtaquePtsMedia = json.optDouble("melhorAtaquePtsMedia", 0);
            m.mMelhorDefesaId = JsonUtils.str(json, "melhorDefesaId");
            m.mMelhorDefesaPts = json.optDouble("melhorDefesaPts", 0);
            m.mMelhorDefesaPtsMedia = json.optDouble("melhorDefesaPtsMedia", 0);
            // Each element goes through EstAthlete.fromJson or MarcacaoTO.fromJson respectively.
            m.mAtletas = JsonUtils.list(json, "atletas", EstAthlete::fromJson);
            m.mMarcacoes = JsonUtils.list(json, "marcacoes", MarcacaoTO::fromJson);
            return m;
        }

        public String getId() {
            return mId;
        }

        public String getModID() {
            return mModID;
        }

        public String getNome() {
            return mNome;
        }

        public String getImagemQuadraID() {
            return mImagemQuadraID;
        }

        public String getMelhorAtaqueId() {
            return mMelhorAtaqueId;
        }

        public double getMelhorAtaquePts() {
            return mMelhorAtaquePts;
        }

        public double getMelhorAtaquePtsMedia() {
            return mMelhorAtaquePtsMedia;
        }

        public String getMelhorDefesaId() {
            return mMelhorDefesaId;
        }

        public double getMelhorDefesaPts() {
            return mMelhorDefesaPts;
        }

        public double getMelhorDefesaPtsMedia() {
            return mMelhorDefesaPtsMedia;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show in this object.
         */
        public List<EstAthlete> getAtletas() {
            return mAtletas;
        }

        public List<MarcacaoTO> getMarcacoes() {
            return mMarcacoes;
        }
    }

    /**
     * A highlighted athlete of an EstMod.
     */
    public static class EstAthlete {
        /**
         * The athlete's event-university id, kept as text.
         */
        private String mEventoUniversidadeID;
        private String mNome;
        /**
         * Kept as the raw string from the JSON; no number conversion is done here.
         */
        private String mEficiencia;

        public static EstAthlete fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            EstAthlete a = new EstAthlete();
            a.mEventoUniversidadeID = JsonUtils.str(json, "eventoUniversidadeID");
            a.mNome = JsonUtils.str(json, "nome");
            a.mEficiencia = JsonUtils.str(json, "eficiencia");
            return a;
        }

        public String getEventoUniversidadeID() {
            return mEventoUniversidadeID;
        }

        public String getNome() {
            return mNome;
        }

        public String getEficiencia() {
            return mEficiencia;
        }
    }
}
