/*
 * A partner place. fromJson reads the shared Local keys through readJson, then the order link and
 * the button text, each "" when missing.
 */
package com.solvavik.models;

import org.json.JSONObject;

public class Parceiro extends Local {
    /** Order URL; when empty the app calls mPhone. */
    public String mPedido;
    private String mButtonText;

    public String getButtonText() {
        return mButtonText;
    }

    public static Parceiro fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Parceiro p = new Parceiro();
        // readJson fills the inherited Local fields; without it they would stay null.
        p.readJson(json);
        p.mPedido = JsonUtils.str(json, "pedido");
        p.mButtonText = JsonUtils.str(json, "buttonText");
        return p;
    }
}
