package com.obnetia.framework.funHttp.httputil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The callbacks of one partner server request, all on the main thread. On success the answer's
 * data comes to one of the onSuccess forms; on failure onFail gets the answer (null when there
 * was none) and onMessage the reason; onComplete comes last either way.
 */
public abstract class BaseJsonResponse {
    /**
     * Empty so a subclass overrides only what it needs; data that is neither object nor array
     * arrives here as an empty object.
     */
    public void onSuccess(JSONObject jsonObject) {
    }

    public void onSuccess(JSONArray jsonArray) {
    }

    public void onFail(JSONObject jsonObject) {
    }

    public void onMessage(String msg) {
    }

    public void onComplete() {
    }
}
