/*
 * Immutable login request bodies. ReqLogin holds the flat account, phone and social fields plus an
 * optional nested oauth part, and Oauth groups the classes that make up that part. A vendor login
 * is built inside out: first the app id and the user with token and extension, then ReqLoginOauth
 * with the login type, then ReqLogin. Every field is final and has no getter, so values are fixed
 * by the constructors.
 */
package com.lorlenix.sdk.net.req;

/**
 * The login request. Gson writes the fields as they are; oauth is only set for a vendor login.
 */
public class ReqLogin {
    private final String appId;
    private final String uid;
    private final String token;
    private final String account;
    private final String pwd;
    private final String type;
    private final String phone;
    private final String code;
    private final String qq;
    private final String wx;
    private final String from;
    private final Oauth.ReqLoginOauth oauth;

    /**
     * Twelve positional arguments, most of them strings, with no checks. Swapping neighbours such
     * as account and pwd still compiles. A null is stored as is, and Gson by default leaves null
     * fields out of the JSON.
     */
    public ReqLogin(String appId, String uid, String token, String account, String pwd, String type, String phone, String code, String qq, String wx, String from, Oauth.ReqLoginOauth oauth) {
        this.appId = appId;
        this.uid = uid;
        this.token = token;
        this.account = account;
        this.pwd = pwd;
        this.type = type;
        this.phone = phone;
        this.code = code;
        this.qq = qq;
        this.wx = wx;
        this.from = from;
        this.oauth = oauth;
    }

    public static class Oauth {
        public static class ReqLoginOauth {
            private final ReqLoginOauthApp app;
            private final ReqLoginOauthUser user;
            private final String loginType;

            public ReqLoginOauth(ReqLoginOauthApp app, ReqLoginOauthUser user, String loginType) {
                this.app = app;
                this.user = user;
                this.loginType = loginType;
            }
        }

        public static class ReqLoginOauthApp {
            private final String appId;

            public ReqLoginOauthApp(String appId) {
                this.appId = appId;
            }
        }

        public static class ReqLoginOauthUser {
            private final String userId;
            private final String token;
            private final ReqLoginOauthUserExtend ext;

            /**
             * ext may be the empty extension class, which Gson writes as an empty object under
             * ext.
             */
            public ReqLoginOauthUser(String userId, String token, ReqLoginOauthUserExtend ext) {
                this.userId = userId;
                this.token = token;
                this.ext = ext;
            }
        }

        /**
         * Vendor-specific extras; none are sent yet, so it goes out as an empty object.
         */
        public static class ReqLoginOauthUserExtend {
        }
    }
}
