/*
 * Models a single game in full, built either from the game-detail JSON or, with less data, from a
 * list entry (DisplayJogo). Both paths key the teams by event-university id and make
 * mEventoUniversidadeId1 the first team's id. Screens can therefore compare team ids with that
 * field however the game was built.
 */
package com.solvavik.models;

import com.solvavik.helper.GinasioHelper;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One game with its teams, players and mark types (r=site/tempoReal).
 */
public class DetailedJogo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mJogoId;
    public String mData;
    public StatusJogo mStatus;
    public String mModalidadeDisplay;
    public String mModalidadeNome;
    /** Modalidade.mId of the game. */
    public String mModalidadeId;
    public String mSexo;
    public String mFaseName;
    public String mGinasioId;
    public String mGinasioNome;
    public String mDivisaoName;
    /** Event-university id of team 1 (mTimes index 0). */
    public String mEventoUniversidadeId1;
    /** The two teams; their mId is the event-university id. */
    public List<Adversario> mTimes;
    public JogoResultado mJogoResultado;
    /** Null when unknown (a game built from a DisplayJogo). */
    public List<TipoMarcacao> mTipoMarcacao;

    /**
     * Null when json is null or does not hold two teams.
     */
    public static DetailedJogo fromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        DetailedJogo j = new DetailedJogo();
        j.mJogoId = JsonUtils.str(json, "jogoId");
        j.mData = JsonUtils.str(json, "data");
        j.mStatus = StatusJogo.fromString(JsonUtils.str(json, "status"));
        j.mModalidadeDisplay = JsonUtils.str(json, "modalidadeDisplay");
        j.mModalidadeNome = JsonUtils.str(json, "modalidadeNome");
        j.mModalidadeId = JsonUtils.str(json, "modalidadeId");
        j.mSexo = JsonUtils.str(json, "sexo");
        j.mFaseName = JsonUtils.str(json, "faseName");
        j.mGinasioId = JsonUtils.str(json, "ginasioId");
        j.mGinasioNome = JsonUtils.str(json, "ginasioNome");
        j.mDivisaoName = JsonUtils.str(json, "divisaoName");
        j.mEventoUniversidadeId1 = JsonUtils.str(json, "eventoUniversidadeId1");
        j.mTimes = JsonUtils.list(json, "times", Adversario::fromJson);
        j.mJogoResultado = JogoResultado.fromJson(json.optJSONObject("jogoResultado"));
        j.mTipoMarcacao = JsonUtils.list(json, "tipoMarcacao", TipoMarcacao::fromJson);
        // A game with fewer than two teams gives null even though the rest was already parsed;
        // more than two teams are kept.
        if (j.mTimes.size() < 2) {
            return null;
        }
        // When the JSON leaves this id empty it is taken from the first team. Example: an
        // eventoUniversidadeId1 of "" and a times[0].evtUniId of "77" give "77".
        if (j.mEventoUniversidadeId1.isEmpty()) {
            j.mEventoUniversidadeId1 = j.mTimes.get(0).mEvtUniId;
        }
        return j;
    }

    /**
     * A game with the list data only: no players and no mark types. Null for null.
     */
    public static DetailedJogo fromDisplayJogo(DisplayJogo display) {
        if (display == null) {
            return null;
        }
        DetailedJogo j = new DetailedJogo();
        j.mJogoId = display.mJogoId;
        j.mData = display.mData;
        j.mStatus = display.mStatus;
        // A list entry has no separate display name, so both name fields get mModalidadeNome;
        // mFaseName stays null.
        j.mModalidadeDisplay = display.mModalidadeNome;
        j.mModalidadeNome = display.mModalidadeNome;
        // mModalidadeEvtId is the Modalidade.mId, matching what the JSON path stores here.
        j.mModalidadeId = display.mModalidadeEvtId;
        // This is the display name of the sexo, not an id.
        j.mSexo = display.mSexoNomeExibicao;
        j.mGinasioId = display.mGinasioId;
        GinasioHelper ginasios = GinasioHelper.getInstance();
        // The gym name comes from GinasioHelper; with no helper it stays null.
        j.mGinasioNome = ginasios != null ? ginasios.getName(display.mGinasioId) : null;
        j.mDivisaoName = display.mDivisaoName;
        // Both teams are always added, as empty teams for missing sides, so indexes 0 and 1 always
        // exist.
        j.mTimes = new ArrayList<>();
        j.mTimes.add(asTeam(display.mJogoAdv1));
        j.mTimes.add(asTeam(display.mJogoAdv2));
        j.mEventoUniversidadeId1 = j.mTimes.get(0).mEvtUniId;
        // A missing result becomes an empty JogoResultado, so the field is never null on this
        // path.
        j.mJogoResultado = display.mJogoResultado != null ? display.mJogoResultado : new JogoResultado();
        return j;
    }

    /**
     * A copy keyed by the event-university id, as the teams of a detailed game are.
     */
    private static Adversario asTeam(Adversario adv) {
        Adversario team = new Adversario();
        if (adv != null) {
            // mId takes the event-university id, replacing the plain university id that a
            // DisplayJogo team carries. The player list below is the same object, not a copy.
            team.mId = adv.mEvtUniId;
            team.mEvtUniId = adv.mEvtUniId;
            team.mNome = adv.mNome;
            team.mLogoUrl = adv.mLogoUrl;
            team.mCor = adv.mCor;
            team.mJogadores = adv.mJogadores;
        }
        return team;
    }

    /**
     * The start of the game, or null when it has no (valid) date.
     */
    public Date getDate() {
        return DisplayJogo.parseDate(mData);
    }
}
