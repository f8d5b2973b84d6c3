/*
 * Holds one team of a game and builds it from a JSON object. DisplayJogo reads its two teams with
 * fromJson, and DetailedJogo.asTeam copies them re-keyed by event-university id.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A team in a game. In DisplayJogo mId is the plain university id; in DetailedJogo.mTimes it is
 * the event-university id (equal to mEvtUniId).
 */
public class Adversario implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Fields start empty, so a team built from a null object has "" strings and no players.
     */
    public String mId = "";
    public String mEvtUniId = "";
    public String mNome = "";
    public String mLogoUrl = "";
    public String mCor = "";
    public List<Jogador> mJogadores = new ArrayList<>();

    /**
     * Never null: a null object gives an empty team.
     */
    public static Adversario fromJson(JSONObject json) {
        Adversario a = new Adversario();
        if (json != null) {
            a.mId = JsonUtils.str(json, "id");
            a.mEvtUniId = JsonUtils.str(json, "evtUniId");
            a.mNome = JsonUtils.str(json, "nome");
            a.mLogoUrl = JsonUtils.str(json, "logoUrl");
            a.mCor = JsonUtils.str(json, "cor");
            // Each element of "jogadores" goes through Jogador.fromJson.
            a.mJogadores = JsonUtils.list(json, "jogadores", Jogador::fromJson);
        }
        return a;
    }
}
