/*
 * Sends each SDK server call as a JSON POST and hands the answer to a WyObserver. Each public
 * method picks a base URL through baseUrl, appends its own path and passes the result to post.
 * post runs the blocking OkHttp call on an RxJava I/O thread, turns a non-2xx status into an
 * IOException, copies the whole body into memory and delivers it on the main looper. Account
 * removal and event reports can be redirected through SdkGlobalState fields; every other call uses
 * the "BaseUrl" setting.
 */
package com.lorlenix.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorlenix.sdk.api.WyObserver;
import com.lorlenix.sdk.base.SdkGlobalState;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POSTs to the SDK server. Each request runs on an I/O thread, its answer is read there in full,
 * and the observer gets it on the main thread.
 */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Wraps Handler.post as an Executor, so anything scheduled here, including observeOn
     * deliveries, runs on the main looper.
     */
    private final Scheduler mainThread = Schedulers.from(mainHandler::post);

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Login; the login type also goes on the URL.
     */
    public void enqueue(RequestBody body, String loginType, WyObserver<ResponseBody> observer) {
        post(baseUrl("", "BaseUrl") + "user/login?type=" + loginType, body, observer);
    }

    /**
     * Account removal, at SdkGlobalState.accountRemoveBaseUrl when it is set.
     */
    public void enqueue(RequestBody body, WyObserver<ResponseBody> observer) {
        post(baseUrl(SdkGlobalState.accountRemoveBaseUrl, "BaseUrlAccountRemove") + "user/remove", body, observer);
    }

    public void createOrder(RequestBody body, WyObserver<ResponseBody> observer) {
        post(baseUrl("", "BaseUrl") + "order/create", body, observer);
    }

    public void realName(RequestBody body, WyObserver<ResponseBody> observer) {
        post(baseUrl("", "BaseUrl") + "user/realname", body, observer);
    }

    /**
     * Event report, at SdkGlobalState.testReportBaseUrl when it is set.
     */
    public void testReport(RequestBody body, WyObserver<ResponseBody> observer) {
        post(baseUrl(SdkGlobalState.testReportBaseUrl, "BaseUrlTestReport") + "report/event", body, observer);
    }

    public void vivoReport(RequestBody body, WyObserver<ResponseBody> observer) {
        post(baseUrl("", "BaseUrl") + "report/vivo", body, observer);
    }

    public void notifyServer(RequestBody body, WyObserver<ResponseBody> observer) {
        post(baseUrl("", "BaseUrl") + "order/check", body, observer);
    }

    private static String baseUrl(String url, String settingKey) {
        // An empty or null override falls back to the setting named by settingKey; for example, an
        // accountRemoveBaseUrl of "" reads "BaseUrlAccountRemove". If that setting is missing too,
        // ConfigUtil gives "" and the URL is only the path.
        return TextUtils.isEmpty(url) ? ConfigUtil.getInstance().getString(settingKey) : url;
    }

    private void post(String url, RequestBody body, WyObserver<ResponseBody> observer) {
        Observable.fromCallable(() -> {
            // try-with-resources closes the response when the callable returns, which is why the
            // body is copied first rather than handed on as it is.
            try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes an error, so the observer's error path gets it
                    // instead of a body.
                    throw new IOException("HTTP " + response.code() + " from " + url);
                }
                ResponseBody responseBody = response.body();
                // bytes() reads the whole body now, on the I/O thread; the in-memory copy stays
                // readable on the main thread after the response is closed.
                return ResponseBody.create(responseBody.contentType(), responseBody.bytes());
            }
        }).subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(observer);
    }
}
