package com.obnetia.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
    /**
     * Parses leniently, so "{msg:'ok'}" is read too; text that is no JSON object gives an empty
     * object.
     */
    public static JSONObject toJSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            // The rejected text is logged whole.
            DcLogUtil.e("not a JSON object: " + json);
            // A fresh empty object, so callers get no null.
            return new JSONObject();
        }
    }
}
