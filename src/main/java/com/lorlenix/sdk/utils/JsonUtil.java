package com.lorlenix.sdk.utils;

import com.google.gson.Gson;

/**
 * JSON through one shared Gson.
 */
public class JsonUtil {
    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    static final Gson GSON = new Gson();

    /**
     * Returns null for empty text.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
