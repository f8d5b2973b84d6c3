/*
 * Parses one labelled group of a group phase and its universities' table rows, each through
 * FaseGrupoUniversidade.fromJson. Fase holds these groups in mGrupos.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a group phase. Field names are the JSON keys.
 */
public class JogoFaseGrupo {
    public String grupoLabel;
    public List<FaseGrupoUniversidade> evtUnivs = new ArrayList<>();

    public static JogoFaseGrupo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        JogoFaseGrupo g = new JogoFaseGrupo();
        g.grupoLabel = JsonUtils.str(json, "grupoLabel");
        g.evtUnivs = JsonUtils.list(json, "evtUnivs", FaseGrupoUniversidade::fromJson);
        return g;
    }
}
