/*
 * Readers for org.json objects that return null or false for a missing key or a JSON null instead
 * of throwing.
 */
package com.talribex.swingers.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String optString(JSONObject object, String name) throws JSONException {
        return object.isNull(name) ? null : object.getString(name);
    }

    public static boolean optBoolean(JSONObject object, String name) throws JSONException {
        if (object.isNull(name)) {
            return false;
        }
        try {
            return object.getBoolean(name);
        } catch (Exception e) {
            // Falls back to parsing the value as an integer string, so "1" gives true and "0" or
            // "-3" give false; text that is not a number is rethrown as JSONException.
            try {
                return Integer.parseInt(object.getString(name)) > 0;
            } catch (NumberFormatException t) {
                throw new JSONException(t.getMessage());
            }
        }
    }
}
