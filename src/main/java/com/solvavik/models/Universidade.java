/*
 * A university read from JSON. fromJson copies the ids, name, colour text, logo link and division
 * id as strings ("" when missing), parses corTexto into a colour int, and reads two flags that
 * default to false. A null object gives null.
 */
package com.solvavik.models;

import org.json.JSONObject;

public class Universidade {
    /** The plain university id ("-1" placeholder, "-999" not supporting any). */
    public String mId;
    /** The id of this university in the event. */
    public String mEventoUniversidadeId;
    public String mNome;
    /** "#RRGGBB". */
    public String mCor;
    /** Colour int of text drawn on mCor. */
    public int mCorTexto = 0xFFFFFFFF;
    public String mLogoUrl;
    public String mDivisaoId;
    /** Shown in the setup carousel. */
    public boolean mShowChooser;
    private boolean mParticipante;

    public boolean isParticipant() {
        return mParticipante;
    }

    public static Universidade fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Universidade u = new Universidade();
        u.mId = JsonUtils.str(json, "id");
        u.mEventoUniversidadeId = JsonUtils.str(json, "eventoUniversidadeId");
        u.mNome = JsonUtils.str(json, "nome");
        // mCor stays as text; only corTexto is turned into an int here.
        u.mCor = JsonUtils.str(json, "cor");
        u.mCorTexto = JsonUtils.color(JsonUtils.str(json, "corTexto"), 0xFFFFFFFF);
        u.mLogoUrl = JsonUtils.str(json, "logoUrl");
        u.mDivisaoId = JsonUtils.str(json, "divisaoId");
        u.mShowChooser = json.optBoolean("showChooser", false);
        u.mParticipante = json.optBoolean("participante", false);
        return u;
    }
}
