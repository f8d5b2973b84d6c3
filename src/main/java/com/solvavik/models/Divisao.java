/*
 * Holds a division parsed from JSON; fromJson returns null for a null object.
 */
package com.solvavik.models;

import org.json.JSONObject;

public class Divisao {
    public String mId;
    public String mNome;
    public int mDivServerId;

    public static Divisao fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Divisao d = new Divisao();
        d.mId = JsonUtils.str(json, "id");
        d.mNome = JsonUtils.str(json, "nome");
        // 0 when the key is missing or not a number.
        d.mDivServerId = json.optInt("divServerId", 0);
        return d;
    }
}
