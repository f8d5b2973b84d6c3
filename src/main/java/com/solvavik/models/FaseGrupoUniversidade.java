/*
 * Parses one university's standing in a group. The numeric columns default to 0 when absent, and
 * the extra columns stay as two comma-separated strings that a reader must split and pair by
 * position.
 */
package com.solvavik.models;

import org.json.JSONObject;

/**
 * A university's row in a group table. Field names are the JSON keys.
 */
public class FaseGrupoUniversidade {
    public String evtUniID;
    public String nome;
    public int pontos;
    public int jogos;
    public int empates;
    public int derrotas;
    /** Comma-separated titles of the extra columns. */
    public String ordemCamposPersonalizados;
    /** Comma-separated values of the extra columns, in the same order. */
    public String camposPersonalizadosRaw;

    public static FaseGrupoUniversidade fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FaseGrupoUniversidade f = new FaseGrupoUniversidade();
        f.evtUniID = JsonUtils.str(json, "evtUniID");
        f.nome = JsonUtils.str(json, "nome");
        f.pontos = json.optInt("pontos", 0);
        f.jogos = json.optInt("jogos", 0);
        f.empates = json.optInt("empates", 0);
        f.derrotas = json.optInt("derrotas", 0);
        // The two strings are matched by index: titles "SG,GP" with values "3,7" give SG=3 and
        // GP=7. A different number of items leaves some titles or values without a partner.
        f.ordemCamposPersonalizados = JsonUtils.str(json, "ordemCamposPersonalizados");
        f.camposPersonalizadosRaw = JsonUtils.str(json, "camposPersonalizadosRaw");
        return f;
    }
}
