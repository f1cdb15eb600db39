package com.cocos.vs.core.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonParser {
    public static JSONObject mapToJson(Map<String, ?> map) {
        return new JSONObject(map);
    }

    /**
     * A game command's number field; 0 when the command has no parameters or not this field.
     */
    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    /**
     * A game command's text field; "" when the command has no parameters or not this field.
     */
    public static String getString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    /**
     * A game's orientation as 0 (landscape) or 1 (portrait): a number as it is, or the words
     * "landscape" and "portrait"; portrait when the field is missing.
     */
    public static int getOrientationInt(JSONObject json, String key) {
        if (json == null || !json.has(key)) {
            return 1;
        }
        String value = json.optString(key).trim();
        if ("landscape".equalsIgnoreCase(value)) {
            return 0;
        }
        if ("portrait".equalsIgnoreCase(value)) {
            return 1;
        }
        return json.optInt(key, 1);
    }
}
