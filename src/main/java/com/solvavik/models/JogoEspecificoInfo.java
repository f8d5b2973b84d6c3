/*
 * Parses one race of a special-UI sport: its date, status, gym and unit, plus the athletes'
 * results, each parsed by JogoEspecificoJogador.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One heat or event of a special-UI sport, shown as one tab.
 */
public class JogoEspecificoInfo {
    /** The race's name, shown as its tab title. */
    public String mNome;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String mData;
    /** Display text; null when missing. */
    public String mStatus;
    public String mGinasioId;
    /** Unit appended to each value. */
    public String mUnidade;
    public List<JogoEspecificoJogador> mJogadores = new ArrayList<>();

    public static JogoEspecificoInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        JogoEspecificoInfo i = new JogoEspecificoInfo();
        i.mNome = JsonUtils.str(json, "nome");
        i.mData = JsonUtils.str(json, "data");
        // isNull is true both for a missing key and for a JSON null, so both give a null status,
        // while any other value is read as text. For example, a numeric status 2 becomes "2".
        i.mStatus = json.isNull("status") ? null : json.optString("status");
        i.mGinasioId = JsonUtils.str(json, "ginasioId");
        i.mUnidade = JsonUtils.str(json, "unidade");
        i.mJogadores = JsonUtils.list(json, "jogadores", JogoEspecificoJogador::fromJson);
        return i;
    }
}
