/*
 * Reads one field of a JSON object string as text, through a lazily created single instance whose
 * creation is guarded by the synchronized getInstance.
 */
package com.dorranor.basket.gz.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    private static JsonHelper instance = null;

    public synchronized static JsonHelper getInstance() {
        if (instance == null) {
            instance = new JsonHelper();
        }

        return instance;
    }

    /**
     * Returns "" for null or empty input, malformed JSON, or a missing field, because getString
     * throws JSONException in the last two cases and the exception is caught.
     */
    public String getJsonString(String jsonString, String field) {
        String resultText = "";
        if (jsonString != null && !jsonString.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                resultText = jsonObject.getString(field);
                if (resultText == null) {
                    resultText = "";
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return resultText;
    }
}
