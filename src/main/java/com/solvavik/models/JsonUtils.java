/*
 * Static helpers that turn org.json objects into model fields without throwing: str reads a key as
 * text, the two list methods map an array of objects through a parser, and color turns a hex
 * string into an ARGB int. Each model's fromJson calls them, so missing or malformed data ends up
 * as "", an empty list or a fallback value instead of an exception.
 */
package com.solvavik.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Small readers shared by the models' JSON factories.
 */
final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The value of key as a string; "" when the object is null or the key is missing or null.
     */
    static String str(JSONObject json, String key) {
        // isNull covers both a missing key and an explicit JSON null, so neither one becomes the
        // text "null".
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * Parses each object of the array at key; null results are skipped. Never returns null.
     */
    static <T> ArrayList<T> list(JSONObject json, String key, Function<JSONObject, T> parser) {
        return list(json != null ? json.optJSONArray(key) : null, parser);
    }

    static <T> ArrayList<T> list(JSONArray array, Function<JSONObject, T> parser) {
        ArrayList<T> result = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects give null from optJSONObject and are skipped, as
                // are objects the parser turns into null.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    T value = parser.apply(item);
                    if (value != null) {
                        result.add(value);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" into a colour int; fallback when empty or malformed.
     */
    static int color(String hex, int fallback) {
        if (hex == null || !hex.startsWith("#") || (hex.length() != 7 && hex.length() != 9)) {
            return fallback;
        }
        try {
            long value = Long.parseLong(hex.substring(1), 16);
            // A six-digit colour gets full opacity: "#FF0000" parses to 0xFF0000 and becomes
            // 0xFFFF0000. Nine-digit input already carries its own alpha and is cast as is.
            if (hex.length() == 7) {
                value |= 0xFF000000L;
            }
            return (int) value;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
