package com.lorlenix.sdk.api;

import com.lorlenix.sdk.utils.JsonUtil;
import com.lorlenix.sdk.utils.LogUtil;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Observer of one SDK server request. onNext keeps the answer unread; a subclass calls super
 * first and then parses it with getBody.
 */
public class WyObserver<T> implements Observer<T> {
    private final String requestName;
    /**
     * Only the last ResponseBody from onNext is kept. Elements of any other type leave it
     * unchanged.
     */
    private ResponseBody body;

    public WyObserver() {
        this("");
    }

    public WyObserver(String requestName) {
        this.requestName = requestName;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof ResponseBody) {
            body = (ResponseBody) t;
        }
    }

    @Override
    public void onError(Throwable e) {
        // Failures are only logged. A subclass that must tell someone overrides onError.
        LogUtil.e("request " + requestName + " failed: " + e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * Reads the kept answer; an empty one gives null.
     */
    public <B> B getBody(Class<B> clazz) throws IOException {
        // OkHttp lets a response body be read only once, so getBody can be called once per answer.
        return body == null ? null : JsonUtil.fromJson(body.string(), clazz);
    }
}
