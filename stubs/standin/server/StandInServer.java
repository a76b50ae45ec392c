// Stand-in for the two servers the SDK talks to: the channel SDK server (under /sdk/) and the game
// partner server (under /partner/). JDK HttpServer on 127.0.0.1; accounts and orders in memory.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlenix.sdk.utils.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The channel SDK server and the partner server in one process. Answers are made from the request
 * and from the accounts and orders kept so far.
 */
public final class StandInServer {

    /** The port that the settings files point at. */
    public static final int PORT = 18931;
    /** The partner server's pay type for new orders. */
    public static volatile int payType = 1;
    /** When true, every login answer carries a "subscribe" action. */
    public static volatile boolean subscribe = false;
    /** Reports and events received, one line each. */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, String> OAUTH_KEYS = new ConcurrentHashMap<>();
    private static final Map<String, String> SDK_ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, String> PARTNER_ORDERS = new ConcurrentHashMap<>();
    private static final Set<String> PARTNER_USERS = ConcurrentHashMap.newKeySet();
    private static final AtomicLong NEXT_UID = new AtomicLong(10001);
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);
    private static final AtomicLong NEXT_PARTNER_ORDER = new AtomicLong(1);
    private static HttpServer server;

    /** One SDK account; oauthUserId is the account id for accounts made without oauth. */
    private static final class Account {
        final String id = String.valueOf(NEXT_UID.getAndIncrement());
        final String password = newToken().substring(0, 8);
        final String name;
        final String oauthUserId;
        final String oauthKey;
        volatile String token = newToken();
        volatile boolean verified;

        Account(String name, String oauthUserId, String oauthKey) {
            this.name = name == null ? "visitor" + id : name;
            this.oauthUserId = oauthUserId == null ? id : oauthUserId;
            this.oauthKey = oauthKey;
            ACCOUNTS.put(id, this);
        }
    }

    private StandInServer() {
    }

    /** Starts the server on 127.0.0.1:port once per JVM; later calls do nothing. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Starts on {@link #PORT} (or args[0]) and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
        new CountDownLatch(1).await();
    }

    /** Whether an SDK account with this uid exists. */
    public static boolean hasAccount(String uid) {
        return uid != null && ACCOUNTS.containsKey(uid);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            boolean partner = path.startsWith("/partner/");
            JsonObject answer = partner ? partner(path, form(body))
                    : path.startsWith("/sdk/") ? sdk(path, query, json(body)) : null;
            if (answer == null) {
                send(ex, 404, partner ? code(404, "not found") : status("fail", "not found"));
            } else {
                send(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            send(ex, 500, status("fail", String.valueOf(e)));
        }
    }

    private static JsonObject sdk(String path, Map<String, String> query, JsonObject b) {
        Account a = ACCOUNTS.get(str(b, "uid"));
        boolean authed = a != null && a.token.equals(str(b, "token"));
        switch (path) {
            case "/sdk/user/login":
                return login(query.getOrDefault("type", ""), b);
            case "/sdk/user/remove":
                if (!authed) {
                    return status("fail", "token invalid");
                }
                ACCOUNTS.remove(a.id);
                if (a.oauthKey != null) {
                    OAUTH_KEYS.remove(a.oauthKey);
                }
                return with(status("ok", ""), "uid", a.id);
            case "/sdk/order/create": {
                String amount = str(b, "amount");
                if (!authed) {
                    return status("fail", "token invalid");
                } else if (!positive(amount)) {
                    return status("fail", "invalid amount");
                }
                String id = "WY" + NEXT_ORDER.getAndIncrement();
                SDK_ORDERS.put(id, a.id);
                return with(status("ok", ""), "order", with(new JsonObject(), "id", id,
                        "sign", md5(id + "|" + amount + "|" + a.id)));
            }
            case "/sdk/user/realname":
                if (!authed) {
                    return status("fail", "token invalid");
                } else if (str(b, "realName").isEmpty() || str(b, "idNumber").isEmpty()) {
                    return status("fail", "name and ID number are required");
                }
                a.verified = true;
                return status("ok", "");
            case "/sdk/report/event":
                if (str(b, "event").isEmpty()) {
                    return status("fail", "event is empty");
                }
                RECEIVED.add("report/event:" + str(b, "event"));
                return status("ok", "");
            case "/sdk/report/vivo":
                RECEIVED.add("report/vivo:" + str(b, "imeiOrOaid") + ":" + str(b, "androidId"));
                return status("ok", "");
            case "/sdk/order/check":
                return SDK_ORDERS.containsKey(str(b, "orderId")) ? status("ok", "")
                        : status("fail", "order not found");
            default:
                return null;
        }
    }

    private static JsonObject login(String type, JsonObject b) {
        Account a;
        boolean created = false;
        JsonObject oauth = obj(b, "oauth");
        if (type.equals("0") && oauth == null) {
            a = new Account(null, null, null);
            created = true;
        } else if (type.equals("0")) {
            JsonObject user = obj(oauth, "user");
            String userId = str(user, "userId");
            if (userId.isEmpty() || str(user, "token").isEmpty()) {
                return status("fail", "oauth user or token is empty");
            }
            String loginType = str(oauth, "loginType");
            String key = loginType + ":" + str(obj(oauth, "app"), "appId") + ":" + userId;
            a = ACCOUNTS.get(OAUTH_KEYS.getOrDefault(key, ""));
            if (a == null) {
                a = new Account(loginType + "_" + userId, userId, key);
                OAUTH_KEYS.put(key, a.id);
                created = true;
            } else {
                a.token = newToken();
            }
        } else if (type.equals("3")) {
            a = ACCOUNTS.get(str(b, "uid"));
            if (a == null) {
                return status("fail", "account not found");
            } else if (!a.token.equals(str(b, "token"))) {
                return status("relogin", "token expired");
            }
        } else if (type.equals("2")) {
            String pwd = str(b, "pwd");
            String account = str(b, "account");
            a = ACCOUNTS.values().stream().filter(x -> x.name.equals(account)).findFirst().orElse(null);
            if (a == null || !(a.password.equals(pwd) || a.password.equals(decrypt(pwd)))) {
                return status("fail", "wrong account or password");
            }
            a.token = newToken();
        } else {
            return status("fail", "unknown login type");
        }
        String flag = created ? "1" : "0";
        JsonObject oauthUser = with(new JsonObject(), "id", a.oauthUserId, "name", a.name);
        JsonObject user = with(new JsonObject(), "id", a.id, "token", a.token, "name", a.name,
                "password", a.password, "created", flag, "report", flag,
                "oauth", with(new JsonObject(), "user", oauthUser));
        JsonArray actions = new JsonArray();
        actions.add(with(new JsonObject(), "type", "mobile", "force", "0"));
        if (!a.verified) {
            actions.add(with(new JsonObject(), "type", "real_name", "force", "1"));
        }
        if (subscribe) {
            actions.add(with(new JsonObject(), "type", "subscribe", "force", "0"));
        }
        return with(status("ok", ""), "user", user, "actions", actions);
    }

    private static JsonObject partner(String path, Map<String, String> p) {
        switch (path) {
            case "/partner/sdk/authLogin": {
                String uid = p.getOrDefault("uid", "");
                Account a = ACCOUNTS.get(uid);
                if (a == null || !a.token.equals(p.getOrDefault("userToken", ""))) {
                    return code(401, "token check failed");
                }
                PARTNER_USERS.add(uid);
                return data("user_id", uid, "token", newToken(), "username", a.name);
            }
            case "/partner/sdk/orderId": {
                String user = p.getOrDefault("userID", "");
                if (!PARTNER_USERS.contains(user)) {
                    return code(401, "unknown user");
                } else if (!positive(p.getOrDefault("money", ""))) {
                    return code(400, "invalid money");
                }
                String id = "P" + NEXT_PARTNER_ORDER.getAndIncrement();
                PARTNER_ORDERS.put(id, user);
                return data("orderId", id, "payType", payType);
            }
            case "/partner/sdk/payNotice": {
                String id = p.getOrDefault("orderId", "");
                return p.getOrDefault("user_id", "").equals(PARTNER_ORDERS.get(id))
                        ? data("orderId", id) : code(404, "order not found");
            }
            case "/partner/sdk/event":
                RECEIVED.add("sdk/event:" + p.getOrDefault("name", "") + ":" + p.getOrDefault("value", ""));
                return data();
            default:
                return null;
        }
    }

    private static String decrypt(String pwd) {
        try {
            return EncryptUtil.decrypt(pwd);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    private static boolean positive(String number) {
        try {
            double d = Double.parseDouble(number);
            return d > 0 && !Double.isInfinite(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexFormat.of().formatHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The member as a string; "" when the object or member is missing, null or not a primitive. */
    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /** The member as an object, or null. */
    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The body as a JSON object; an empty object when it is not one. */
    private static JsonObject json(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Parses "a=1&b=2" (a query or a form body), URL-decoded as UTF-8. */
    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Adds name/value pairs to o: JSON elements as they are, numbers as numbers, the rest as strings. */
    private static JsonObject with(JsonObject o, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else {
                o.addProperty((String) pairs[i], String.valueOf(v));
            }
        }
        return o;
    }

    /** A channel SDK answer: {"status", "errmsg"}. */
    private static JsonObject status(String status, String errmsg) {
        return with(new JsonObject(), "status", status, "errmsg", errmsg);
    }

    /** A partner refusal: {"code", "msg"}. */
    private static JsonObject code(int code, String msg) {
        return with(new JsonObject(), "code", code, "msg", msg);
    }

    /** A partner success: {"code":200,"msg":"ok","data":{pairs}}. */
    private static JsonObject data(Object... pairs) {
        return with(code(200, "ok"), "data", with(new JsonObject(), pairs));
    }

    private static void send(HttpExchange ex, int httpStatus, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(httpStatus, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
