/*
 * Models one game as the lists show it, parsed from JSON with fromJson. getDate and the static
 * parseDate, which DetailedJogo also uses, turn the date text into a Date or null. hasSpecialUI
 * picks out swimming and athletics by sport id, the same test ModalidadeHelper.isSpecial makes on
 * Modalidade.mModalidadeId.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A game as shown in lists (schedule, live games, phases, home).
 */
public class DisplayJogo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Marks a game without a date. */
    public static final String NO_DATE = "0000-00-00 00:00:00";

    public String mJogoId;
    /** "yyyy-MM-dd HH:mm:ss"; NO_DATE when unknown. */
    public String mData;
    public StatusJogo mStatus;
    /** Modalidade.mId of the game. */
    public String mModalidadeEvtId;
    /** Modalidade.mModalidadeId (the sport id) of the game. */
    public String mModalidadeIdFromServer;
    public String mModalidade;
    public String mModalidadeNome;
    public String mSexoNomeExibicao;
    public String mDivisaoId;
    public String mDivisaoName;
    public String mGinasioId;
    /** Phase level; "1" is the last phase. */
    public String mNivel;
    public String mJogoNome;
    public String mJogoChildNome1;
    public String mJogoChildNome2;
    public Adversario mJogoAdv1;
    public Adversario mJogoAdv2;
    /** Never null after fromJson; its mPlacar is "" when there is no score. */
    public JogoResultado mJogoResultado;

    /**
     * Returns null for a null object; the teams come from Adversario.fromJson, which gives an
     * empty team when a side is missing.
     */
    public static DisplayJogo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        DisplayJogo j = new DisplayJogo();
        j.mJogoId = JsonUtils.str(json, "jogoId");
        j.mData = JsonUtils.str(json, "data");
        j.mStatus = StatusJogo.fromString(JsonUtils.str(json, "status"));
        j.mModalidadeEvtId = JsonUtils.str(json, "modalidadeEvtId");
        j.mModalidadeIdFromServer = JsonUtils.str(json, "modalidadeIdFromServer");
        j.mModalidade = JsonUtils.str(json, "modalidade");
        j.mModalidadeNome = JsonUtils.str(json, "modalidadeNome");
        j.mSexoNomeExibicao = JsonUtils.str(json, "sexoNomeExibicao");
        j.mDivisaoId = JsonUtils.str(json, "divisaoId");
        j.mDivisaoName = JsonUtils.str(json, "divisaoName");
        j.mGinasioId = JsonUtils.str(json, "ginasioId");
        j.mNivel = JsonUtils.str(json, "nivel");
        j.mJogoNome = JsonUtils.str(json, "jogoNome");
        j.mJogoChildNome1 = JsonUtils.str(json, "jogoChildNome1");
        j.mJogoChildNome2 = JsonUtils.str(json, "jogoChildNome2");
        j.mJogoAdv1 = Adversario.fromJson(json.optJSONObject("jogoAdv1"));
        j.mJogoAdv2 = Adversario.fromJson(json.optJSONObject("jogoAdv2"));
        j.mJogoResultado = JogoResultado.fromJson(json.optJSONObject("jogoResultado"));
        return j;
    }

    /**
     * The start of the game, or null when it has no (valid) date.
     */
    public Date getDate() {
        return parseDate(mData);
    }

    /**
     * Swimming ("20") and athletics ("38") open the modality screen instead of the game screen.
     */
    public boolean hasSpecialUI() {
        // Tested on the sport id, not on the event-modality id in mModalidadeEvtId.
        return "20".equals(mModalidadeIdFromServer) || "38".equals(mModalidadeIdFromServer);
    }

    static Date parseDate(String data) {
        // NO_DATE is caught before parsing because the lenient default format would otherwise turn
        // its zeros into a real, far-past date instead of null.
        if (data == null || data.isEmpty() || NO_DATE.equals(data)) {
            return null;
        }
        try {
            // A new format is created per call, since SimpleDateFormat keeps state and cannot be
            // shared between threads; Locale.US keeps parsing independent of the device locale.
            // Text that does not start with the pattern throws ParseException and gives null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(data);
        } catch (ParseException e) {
            return null;
        }
    }
}
