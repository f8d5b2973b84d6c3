/*
 * A news item read from JSON by fromJSON, which returns null for a null object. Every text field
 * is "" when its key is missing or null, and the image flag is false then. The getters only return
 * the stored values.
 */
package com.solvavik.models;

import org.json.JSONObject;

/**
 * A news item.
 */
public class Noticia {
    private String mId;
    private String mTitle;
    private String mDescricao;
    private String mDia;
    private String mHour;
    private boolean mImage;

    public static Noticia fromJSON(JSONObject json) {
        if (json == null) {
            return null;
        }
        Noticia n = new Noticia();
        n.mId = JsonUtils.str(json, "id");
        n.mTitle = JsonUtils.str(json, "title");
        n.mDescricao = JsonUtils.str(json, "descricao");
        n.mDia = JsonUtils.str(json, "dia");
        n.mHour = JsonUtils.str(json, "hour");
        // A missing "image" key gives false.
        n.mImage = json.optBoolean("image", false);
        return n;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescricao() {
        return mDescricao;
    }

    /** Never null. */
    public String getDia() {
        return mDia;
    }

    public String getHour() {
        return mHour;
    }

    /** True when an image is served for this item. */
    public boolean getImage() {
        return mImage;
    }
}
