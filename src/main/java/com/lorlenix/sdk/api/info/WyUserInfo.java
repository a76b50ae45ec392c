package com.lorlenix.sdk.api.info;

/**
 * The logged-in user handed to the game. extra carries the pending bind actions, for example
 * "mobile&real_name_must".
 */
public class WyUserInfo {
    private String uid;
    private String token;
    /**
     * "" by default, so the two-argument constructor never leaves extra null. The three-argument
     * one stores what it is given.
     */
    private String extra = "";

    public WyUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public WyUserInfo(String uid, String token, String extra) {
        this(uid, token);
        this.extra = extra;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }
}
