/*
 * Parses one player of a game with that player's marks, which ItemEstatistica adds up per team by
 * mark type id. The class is Serializable with a fixed version id, so changing the fields changes
 * the serialized form under the same id.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A player of a team in a game, with the player's marks in that game.
 */
public class Jogador implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mId;
    /** Event-university id of the player's team. */
    public String mEventoUniId;
    public String mNome;
    public String mNumero;
    public List<MarcacaoTO> mMarcacoes = new ArrayList<>();

    public static Jogador fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Jogador j = new Jogador();
        j.mId = JsonUtils.str(json, "id");
        j.mEventoUniId = JsonUtils.str(json, "eventoUniId");
        j.mNome = JsonUtils.str(json, "nome");
        j.mNumero = JsonUtils.str(json, "numero");
        j.mMarcacoes = JsonUtils.list(json, "marcacoes", MarcacaoTO::fromJson);
        return j;
    }
}
