package com.lorlenix.sdk.net.result;

import com.lorlenix.sdk.net.result.ResultPublic.ResultPublicBody;

import java.util.List;

/**
 * The answer to a login: the user and the actions still pending for it (phone binding, real-name
 * report, log subscription).
 */
public class ResultLogin {
    /**
     * Filled by Gson; user and actions are null when the answer leaves them out, so callers check
     * both.
     */
    public static class ResultLoginBody extends ResultPublicBody {
        private ResultLoginUser user;
        private List<ResulLoginActions> actions;

        public ResultLoginUser getUser() {
            return user;
        }

        public List<ResulLoginActions> getActions() {
            return actions;
        }
    }

    /**
     * type names the action, e.g. "subscribe" as WyMqttService reads it; force is kept as text.
     */
    public static class ResulLoginActions {
        private String type;
        private String force;

        public String getType() {
            return type;
        }

        public String getForce() {
            return force;
        }
    }

    /**
     * created and report are "1" for an account that this login created and that is to be
     * reported as a registration.
     */
    public static class ResultLoginUser {
        private String id;
        /**
         * id and token are what saveLoginInfo keeps as SdkGlobalState.loginAccount and nickname.
         */
        private String token;
        private String name;
        private String password;
        /**
         * Strings, so test with "1".equals(...), which is also false for a missing value.
         */
        private String created;
        private String report;
        private ResultLoginUserOauth oauth;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getCreated() {
            return created;
        }

        public String getReport() {
            return report;
        }

        public ResultLoginUserOauth getOauth() {
            return oauth;
        }
    }

    public static class ResultLoginUserOauth {
        private ResultLoginUserOauthUser user;

        public ResultLoginUserOauthUser getUser() {
            return user;
        }
    }

    /**
     * The vendor's user as the server linked it.
     */
    public static class ResultLoginUserOauthUser {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
