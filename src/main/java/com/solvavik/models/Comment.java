/*
 * Holds one chat or game comment parsed from JSON. fromJson returns null for a null object and
 * otherwise copies six string fields.
 */
package com.solvavik.models;

import org.json.JSONObject;

/**
 * A comment of the event chat or of a game.
 */
public class Comment {
    public String mId;
    /** "" for event-chat comments. */
    public String mJogoId;
    public String mUserId;
    public String mNome;
    public String mTexto;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String mData;

    public static Comment fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Comment c = new Comment();
        // Every field is read as a string under its JSON name, so ids stay as text.
        c.mId = JsonUtils.str(json, "id");
        c.mJogoId = JsonUtils.str(json, "jogoId");
        c.mUserId = JsonUtils.str(json, "userId");
        c.mNome = JsonUtils.str(json, "nome");
        c.mTexto = JsonUtils.str(json, "texto");
        c.mData = JsonUtils.str(json, "data");
        return c;
    }
}
