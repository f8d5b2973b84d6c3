/*
 * Parses a gym as a Local plus the list of gym ids whose games are grouped under it.
 */
package com.solvavik.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Ginasio extends Local {
    /** The gym ids whose games belong to this gym; at least its own id. */
    public List<String> mIds = new ArrayList<>();
    /** Position in GinasioHelper's list; set by the helper. */
    public int mAbsolutePosition;

    public static Ginasio fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Ginasio g = new Ginasio();
        g.readJson(json);
        JSONArray ids = json.optJSONArray("ids");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.optString(i, "");
                // Empty elements, including JSON nulls, are skipped so no blank id joins the list.
                if (!id.isEmpty()) {
                    g.mIds.add(id);
                }
            }
        }
        // Falls back to the gym's own id, so a gym sent without ids still matches its own games.
        if (g.mIds.isEmpty() && !g.mId.isEmpty()) {
            g.mIds.add(g.mId);
        }
        return g;
    }
}
