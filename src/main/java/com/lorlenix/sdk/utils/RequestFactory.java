/*
 * Turns SDK calls into JSON request bodies for ApiClient. Login serializes a ReqLogin object,
 * order creation flattens WyPayInfo into a JSON tree and adds fields to it, and the other calls
 * build flat string objects through fields. Every body goes through buildRequestBody, which
 * serializes with the shared Gson and tags the body as UTF-8 JSON.
 */
package com.lorlenix.sdk.utils;

import com.google.gson.JsonObject;
import com.lorlenix.sdk.api.info.UserInfo;
import com.lorlenix.sdk.api.info.WyPayInfo;
import com.lorlenix.sdk.base.SdkGlobalState;
import com.lorlenix.sdk.net.req.ReqCreateOrder.ReqCreateOrderExtend;
import com.lorlenix.sdk.net.req.ReqLogin;
import com.lorlenix.sdk.net.req.ReqLogin.Oauth.ReqLoginOauth;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the JSON bodies of the SDK server requests.
 */
public class RequestFactory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final RequestFactory INSTANCE = new RequestFactory();

    public static RequestFactory getInstance() {
        return INSTANCE;
    }

    public RequestBody buildLoginRequest(String uid, String token, String account, String pwd, String loginType, String phone, String code, String qq, String wx, String from, ReqLoginOauth oauth) {
        return buildRequestBody(new ReqLogin(SdkGlobalState.gameId, uid, token, account, pwd, loginType, phone, code, qq, wx, from, oauth));
    }

    /**
     * Removal of the logged-in account, named by the uid and token that saveLoginInfo kept.
     */
    public RequestBody buildAccountRemoveRequest() {
        // The token is read from SdkGlobalState.nickname, where saveLoginInfo stores it.
        return buildRequestBody(fields("uid", SdkGlobalState.loginAccount, "token", SdkGlobalState.nickname));
    }

    public RequestBody buildCreateOrderRequest(String amount, WyPayInfo wyPayInfo, ReqCreateOrderExtend ext) {
        // The pay info's own fields are serialized first; addProperty then replaces any "amount"
        // or "token" key already there, so these values win, and ext becomes a nested "extend"
        // object.
        JsonObject order = JsonUtil.GSON.toJsonTree(wyPayInfo).getAsJsonObject();
        order.addProperty("amount", amount);
        order.addProperty("token", SdkGlobalState.nickname);
        order.add("extend", JsonUtil.GSON.toJsonTree(ext));
        return buildRequestBody(order);
    }

    public RequestBody buildRealNameRequest(String realName, String idNumber, UserInfo userInfo) {
        return buildRequestBody(fields("uid", userInfo.getUid(), "token", userInfo.getToken(), "realName", realName, "idNumber", idNumber));
    }

    public RequestBody buildTestReportRequest(String event, String params) {
        return buildRequestBody(fields("event", event, "params", params));
    }

    public RequestBody buildVivoReportRequest(String imeiOrOaid, String androidId) {
        return buildRequestBody(fields("imeiOrOaid", imeiOrOaid, "androidId", androidId));
    }

    public RequestBody buildRequestBody(Object body) {
        // Takes either a bean, which Gson serializes from its fields, or a ready JsonObject, which
        // is written as it stands.
        return RequestBody.create(JSON, JsonUtil.GSON.toJson(body));
    }

    /**
     * Reads alternating keys and values, so fields("event", "e1", "params", "p") gives
     * {"event":"e1","params":"p"}. An odd count throws ArrayIndexOutOfBoundsException at the last
     * key.
     */
    private static JsonObject fields(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
