package com.lorlenix.sdk.api.listener;

/**
 * The outcome of one SDK call: a result, or a message saying why it failed.
 */
public interface CallBackListener<T> {
    void onSuccess(T data);

    /**
     * The message may be shown to the player, as WyMiddle toasts it.
     */
    void onFail(String msg);
}
