/*
 * A plain holder for one account, filled once by the constructor in the order uid, account, pwd,
 * token, loginType, phone, time. Only uid, token and phone can change afterwards. Phone and time
 * have no getter.
 */
package com.lorlenix.sdk.api.info;

/**
 * A locally stored account: what the account table holds for one row, and what a login request
 * needs of it.
 */
public class UserInfo {
    private String uid;
    private String account;
    private String pwd;
    private String token;
    private String loginType;
    private String phone;
    /**
     * Milliseconds, as written to the account table's time column and read back by AccountCursor.
     */
    private long time;

    public UserInfo(String uid, String account, String pwd, String token, String loginType, String phone, long time) {
        this.uid = uid;
        this.account = account;
        this.pwd = pwd;
        this.token = token;
        this.loginType = loginType;
        this.phone = phone;
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
