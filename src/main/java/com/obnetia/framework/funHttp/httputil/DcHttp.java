/*
 * Builds a form POST from a sorted parameter map, sends it asynchronously with one shared
 * OkHttpClient and turns the JSON answer into BaseJsonResponse callbacks posted to the main
 * looper. Network errors, unparsable text and any code other than 200 all go through fail, which
 * calls onFail, onMessage and onComplete in that order. Success calls one onSuccess form and then
 * onComplete.
 */
package com.obnetia.framework.funHttp.httputil;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form POSTs to the partner server, e.g. DcHttp.url(u).param(map).post(response). The answer is
 * JSON {"code":200,"msg":…,"data":…} on success; any other code is a refusal with its msg.
 */
public class DcHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    /**
     * A TreeMap keeps keys sorted, so the form fields go out in key order; param replaces this map
     * rather than merging into it.
     */
    private SortedMap<String, String> params = new TreeMap<>();

    private DcHttp(String url) {
        this.url = url;
    }

    public static DcHttp url(String url) {
        return new DcHttp(url);
    }

    public DcHttp param(SortedMap<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Sends off the main thread; the callbacks come on the main thread. A null value is sent as
     * an empty one.
     */
    public void post(final BaseJsonResponse response) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        CLIENT.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> fail(response, null, "network error: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                // string() reads the body on OkHttp's thread. The HTTP status is not checked here,
                // so a non-JSON error page fails in deliver as a bad answer.
                String text = httpResponse.body().string();
                MAIN.post(() -> deliver(response, text));
            }
        });
    }

    private static void deliver(BaseJsonResponse response, String text) {
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            fail(response, null, "bad answer: " + text);
            return;
        }
        // optInt gives 0 when "code" is missing or not numeric, so such an answer counts as a
        // refusal carrying its msg.
        if (json.optInt("code") != 200) {
            fail(response, json, json.optString("msg"));
            return;
        }
        Object data = json.opt("data");
        if (data instanceof JSONArray) {
            response.onSuccess((JSONArray) data);
        } else {
            // Data that is missing, null or a plain value becomes an empty JSONObject, so
            // onSuccess(JSONObject) never receives null.
            response.onSuccess(data instanceof JSONObject ? (JSONObject) data : new JSONObject());
        }
        response.onComplete();
    }

    private static void fail(BaseJsonResponse response, JSONObject json, String msg) {
        response.onFail(json);
        response.onMessage(msg);
        response.onComplete();
    }
}
