/*
 * Sends one event as a form POST through DcHttp, with the game id from PrileLorConfig. Only
 * onMessage is overridden, so success is ignored and a failure reason goes to DcLogUtil.
 */
package com.obnetia.framework.httpcontroller;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.funHttp.httputil.BaseJsonResponse;
import com.obnetia.framework.funHttp.httputil.DcHttp;
import com.obnetia.framework.funHttp.httputil.HttpContract;
import com.obnetia.framework.util.DcLogUtil;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Events for the partner server; fire-and-forget, a failure is only logged.
 */
public class EventController {
    public static void sendEvent(String name, String type, String deviceId, String value) {
        // DcHttp.post sends null arguments as empty values.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("game_id", PrileLorConfig.JYSL_GAMEID);
        params.put("name", name);
        params.put("type", type);
        params.put("deviceId", deviceId);
        params.put("value", value);
        DcHttp.url(HttpContract.SDK_EVENT).param(params).post(new BaseJsonResponse() {
            @Override
            public void onMessage(String msg) {
                DcLogUtil.e("event " + name + " not sent: " + msg);
            }
        });
    }
}
