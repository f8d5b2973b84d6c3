/*
 * Parses a game's result, keeping every field as the server's text, plus two booleans for
 * penalties and sets. All text fields start as "" and both flags as false, so a null input yields
 * an object with exactly those defaults.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The result of a game. Winner and loser ids are event-university ids; while a game runs, the
 * winner is the team ahead.
 */
public class JogoResultado implements Serializable {
    private static final long serialVersionUID = 1L;

    /** "" when there is no score yet. */
    public String mPlacar = "";
    public String mUniVencedorId = "";
    public String mUniPerdedorId = "";
    /**
     * Points are text like the other fields, so comparing scores requires parsing them first.
     */
    public String mUniVencedorPontos = "";
    public String mUniPerdedorPontos = "";
    public String mUniVencedorPenalty = "";
    public String mUniPerdedorPenalty = "";
    public boolean hasPenalty;
    public boolean hasSet;
    /** Sets seen from the winner's side. */
    public String mSetsText = "";
    /** Sets seen from the loser's side. */
    public String mSetsTextInvert = "";
    /** Contains "wo" for a walkover. */
    public String mTipo = "";

    /**
     * Never null: a null object gives an empty result.
     */
    public static JogoResultado fromJson(JSONObject json) {
        JogoResultado r = new JogoResultado();
        if (json != null) {
            r.mPlacar = JsonUtils.str(json, "placar");
            r.mUniVencedorId = JsonUtils.str(json, "uniVencedorId");
            r.mUniPerdedorId = JsonUtils.str(json, "uniPerdedorId");
            r.mUniVencedorPontos = JsonUtils.str(json, "uniVencedorPontos");
            r.mUniPerdedorPontos = JsonUtils.str(json, "uniPerdedorPontos");
            r.mUniVencedorPenalty = JsonUtils.str(json, "uniVencedorPenalty");
            r.mUniPerdedorPenalty = JsonUtils.str(json, "uniPerdedorPenalty");
            // Missing flags read as false. The flags are parsed independently of whether the
            // penalty or set texts are present.
            r.hasPenalty = json.optBoolean("hasPenalty", false);
            r.hasSet = json.optBoolean("hasSet", false);
            r.mSetsText = JsonUtils.str(json, "setsText");
            r.mSetsTextInvert = JsonUtils.str(json, "setsTextInvert");
            r.mTipo = JsonUtils.str(json, "tipo");
        }
        return r;
    }
}
