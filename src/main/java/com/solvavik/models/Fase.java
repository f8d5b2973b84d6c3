/*
 * Parses one phase of a competition table with its type, finished flag, groups and games. The
 * nested JogoFaseGrupo and DisplayJogo objects are parsed by their own fromJson methods.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One phase of a modality's competition (r=site/tabela).
 */
public class Fase {

    public enum FaseType { GRUPO, MATAMATA, TERCEIROEQUARTO, FINAL }

    public String mId;
    public String mNome;
    /** "1" is the last phase; same as its games' DisplayJogo.mNivel. */
    public String mNivel;
    public FaseType mType;
    private boolean mFinished;
    /** Groups of a GRUPO phase; empty otherwise. */
    public List<JogoFaseGrupo> mGrupos = new ArrayList<>();
    public List<DisplayJogo> mJogos = new ArrayList<>();

    public static Fase fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Fase f = new Fase();
        f.mId = JsonUtils.str(json, "id");
        f.mNome = JsonUtils.str(json, "nome");
        f.mNivel = JsonUtils.str(json, "nivel");
        // This default holds when type is missing or unknown. The loop compares enum names
        // ignoring case, so "final" and "FINAL" both give FINAL, and any other text keeps
        // MATAMATA.
        f.mType = FaseType.MATAMATA;
        String type = JsonUtils.str(json, "type");
        for (FaseType t : FaseType.values()) {
            if (t.name().equalsIgnoreCase(type)) {
                f.mType = t;
            }
        }
        // Taken from the server's flag, not computed from the games.
        f.mFinished = json.optBoolean("finished", false);
        f.mGrupos = JsonUtils.list(json, "grupos", JogoFaseGrupo::fromJson);
        f.mJogos = JsonUtils.list(json, "jogos", DisplayJogo::fromJson);
        return f;
    }

    /** True when all games of the phase are finished. */
    public boolean hasFinished() {
        return mFinished;
    }
}
