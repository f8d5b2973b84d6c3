/*
 * Extends the Local model with a ticket web URL; Local's readJson fills the shared fields before
 * the URL is read.
 */
package com.solvavik.models;

import org.json.JSONObject;

public class Festa extends Local {
    private String mIngressoWebUrl;

    public String getIngressoWebUrl() {
        return mIngressoWebUrl;
    }

    public static Festa fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Festa f = new Festa();
        f.readJson(json);
        f.mIngressoWebUrl = JsonUtils.str(json, "ingressoWebUrl");
        return f;
    }
}
