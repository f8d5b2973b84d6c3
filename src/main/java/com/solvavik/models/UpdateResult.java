/*
 * The answer of the update check. fromJSON matches "tipo" against the Tipo names and reads the
 * database version, which is 0 when missing; a null object gives null.
 */
package com.solvavik.models;

import org.json.JSONObject;

/**
 * The answer of r=app/checkUpdate.
 */
public class UpdateResult {

    public enum Tipo { NONE, NORMAL, CRITICA, RESET }

    private Tipo mTipo = Tipo.NONE;
    private int mDbVersion;

    /**
     * Null for null; an unknown tipo gives NONE.
     */
    public static UpdateResult fromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        UpdateResult r = new UpdateResult();
        String tipo = JsonUtils.str(json, "tipo");
        // The comparison ignores case, so "critica" gives CRITICA. With "" or an unknown value no
        // name matches, and the NONE initializer stays.
        for (Tipo t : Tipo.values()) {
            if (t.name().equalsIgnoreCase(tipo)) {
                r.mTipo = t;
            }
        }
        r.mDbVersion = json.optInt("dbVersion", 0);
        return r;
    }

    public Tipo getTipo() {
        return mTipo;
    }

    public int getDbVersion() {
        return mDbVersion;
    }
}
