/*
 * A lodging entry: a Local filled by readJson; a null object gives null.
 */
package com.solvavik.models;

import org.json.JSONObject;

public class Alojamento extends Local {

    public static Alojamento fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Alojamento a = new Alojamento();
        a.readJson(json);
        return a;
    }
}
