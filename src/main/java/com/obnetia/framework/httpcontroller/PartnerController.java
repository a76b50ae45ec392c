/*
 * Adds the game, partner and channel ids and the order fields to a caller's sorted map, then posts
 * it through DcHttp and maps the answer onto SuccessCallback. The caller's map is changed in place
 * and is the same map the request sends.
 */
package com.obnetia.framework.httpcontroller;

import com.obnetia.framework.PrileLorConfig;
import com.obnetia.framework.bean.DcPayParam;
import com.obnetia.framework.funHttp.httputil.BaseJsonResponse;
import com.obnetia.framework.funHttp.httputil.DcHttp;
import com.obnetia.framework.funHttp.httputil.HttpContract;

import java.util.SortedMap;

import org.json.JSONObject;

/**
 * The partner server's order calls.
 */
public class PartnerController {

    public interface SuccessCallback {
        void onSuccess(JSONObject data);

        void onFaile(String msg);
    }

    /**
     * Asks for a partner order for the payment; the answer's data holds orderId and payType.
     */
    public static void SdkParentOrderId(SortedMap<String, String> params, DcPayParam dcPayParam, SuccessCallback callback) {
        // put overwrites any caller-supplied value under these keys.
        params.put("game_id", PrileLorConfig.JYSL_GAMEID);
        params.put("partner_id", PrileLorConfig.JYSL_PARTNERID);
        params.put("channel_id", PrileLorConfig.JYSL_CHANNEL_ID);
        params.put("serverId", dcPayParam.getServerId());
        params.put("cpOrderNo", dcPayParam.getCpBill());
        post(HttpContract.SDK_ORDERID, params, callback);
    }

    /**
     * Tells the partner server that the order was paid.
     */
    public static void SdkParentPay(SortedMap<String, String> params, String orderId, SuccessCallback callback) {
        params.put("orderId", orderId);
        post(HttpContract.SDK_PAYNOTICE, params, callback);
    }

    private static void post(String url, SortedMap<String, String> params, final SuccessCallback callback) {
        DcHttp.url(url).param(params).post(new BaseJsonResponse() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // If the answer's data is an array, it reaches onSuccess(JSONArray), which is not
                // overridden here, so the callback gets no call.
                callback.onSuccess(jsonObject);
            }

            @Override
            public void onMessage(String msg) {
                // fail calls onMessage once for every failure, so each failure reaches onFaile
                // exactly once with its reason.
                callback.onFaile(msg);
            }
        });
    }
}
