package cn.gardario.voiceassistant.service.talk;

import org.json.JSONObject;

/**
 * Reads the voice protocol's JSON without throwing: a missing key or bad text gives the default
 * (null for objects).
 */
final class JsonTool {

    static JSONObject parseToJSONObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    static JSONObject getJSONObject(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    static String getJsonValue(JSONObject obj, String key) {
        return getJsonValue(obj, key, "");
    }

    static String getJsonValue(JSONObject obj, String key, String defaultValue) {
        return obj == null ? defaultValue : obj.optString(key, defaultValue);
    }
}
