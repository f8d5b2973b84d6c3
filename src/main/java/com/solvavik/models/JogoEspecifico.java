/*
 * Wraps the races or events of a special-UI modality, each parsed from the infos array by
 * JogoEspecificoInfo.fromJson.
 */
package com.solvavik.models;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of one special-UI modality (r=site/resultados&evtModID=..).
 */
public class JogoEspecifico {
    public List<JogoEspecificoInfo> mInfos = new ArrayList<>();

    public static JogoEspecifico fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        JogoEspecifico j = new JogoEspecifico();
        j.mInfos = JsonUtils.list(json, "infos", JogoEspecificoInfo::fromJson);
        return j;
    }
}
