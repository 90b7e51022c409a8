// Stand-in for the open-platform service (sign-in, billing, reports; shared/SERVER.md): one small
// JDK HTTP server on 127.0.0.1:80 with in-memory state that starts empty on every start. The
// hosts of the "nc" server family reach it through stubs/hosts. Each area of the service adds
// its paths with route() (Accounts, Pay, Reports, Ads); this class holds what they share:
// parsing, auth, signatures, data files and answers.
package openplatform;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OpenPlatformServer {
    /** App key and secret the stand-in shares with the manifest (ZSCORE_APPKEY, ZSCORE_SECRET). */
    public static final String APP_KEY = "fishbattle-app";
    public static final String APP_SECRET = "fishbattle-secret-7f3a9c";

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<String, Route>();
    private static HttpServer server;

    private OpenPlatformServer() {
    }

    /** One request as a route sees it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Headers headers;
        public final Map<String, String> query;
        public final String body;
        /** The query as sent (null when none), for repeated or unencoded parameters. */
        public final String rawQuery;
        /** The caller's address. */
        public final String remote;

        Call(String method, String path, Headers headers, Map<String, String> query, String body, String rawQuery, String remote) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.query = query;
            this.body = body;
            this.rawQuery = rawQuery;
            this.remote = remote;
        }

        /** The body as JSON ({} when empty). */
        public JSONObject json() throws Exception {
            return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        }

        /** The body as an url-encoded form. */
        public Map<String, String> form() {
            return parseQuery(body);
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** True when the call carries Basic auth with this service's app key and secret. */
        public boolean basicAuth() {
            String expected = Base64.getEncoder().encodeToString((APP_KEY + ":" + APP_SECRET).getBytes(StandardCharsets.UTF_8));
            String given = header("Authorization");
            return given != null && MessageDigest.isEqual(("Basic " + expected).getBytes(StandardCharsets.UTF_8),
                    given.trim().getBytes(StandardCharsets.UTF_8));
        }

        /** The JSON body's top-level fields as text, numbers exactly as written (for signatures). */
        public Map<String, String> fields() {
            Map<String, String> map = new LinkedHashMap<String, String>();
            if (body.trim().isEmpty()) {
                return map;
            }
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                map.put(e.getKey(), v.isJsonNull() ? "null" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return map;
        }
    }

    /** What a route answers: a status and a JSON or text body. */
    public static final class Answer {
        public final int status;
        public final String body;

        public Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Route {
        Answer handle(Call call) throws Exception;
    }

    /** Adds a path (compared without case, without the query); returns the route it replaces. */
    public static Route route(String path, Route route) {
        return ROUTES.put(path.toLowerCase(Locale.ROOT), route);
    }

    public static Answer ok(JSONObject json) {
        return new Answer(200, json.toString());
    }

    /** HTTP 200 with success true and the given data (may be null). */
    public static Answer success(Object data) throws Exception {
        JSONObject json = new JSONObject().put("success", true).put("code", 0);
        if (data != null) {
            json.put("data", data);
        }
        return ok(json);
    }

    /** HTTP 200 with success false, a code and an error text. */
    public static Answer failure(int code, String error) throws Exception {
        return ok(new JSONObject().put("success", false).put("code", code).put("error", error));
    }

    /** HTTP 401: the Bearer token is missing, unknown or expired. */
    public static Answer unauthorized() {
        return new Answer(401, "{\"error\":\"invalid_token\"}");
    }

    /**
     * Checks a signed body (HmacSHA256.SignDesposit with the app secret): the value of signKey
     * against the HMAC of every other field, sorted by name, as k=v joined by &.
     */
    public static boolean signed(Map<String, String> fields, String signKey) throws Exception {
        String given = fields.get(signKey);
        if (given == null) {
            return false;
        }
        String[] keys = fields.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            if (!key.equals(signKey)) {
                text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(fields.get(key));
            }
        }
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(APP_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.UTF_8), given.toUpperCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
    }

    /** A data file of the stand-in, from stubs/openplatform/. */
    public static String file(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(System.getProperty("user.dir"), "stubs", "openplatform", name)), StandardCharsets.UTF_8);
    }

    /** Starts the server once per JVM with every area's routes; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Accounts.routes();
        Pay.routes();
        Reports.routes();
        Ads.routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/", OpenPlatformServer::serve);
        server.start();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestHeaders(),
                    parseQuery(exchange.getRequestURI().getRawQuery()),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    exchange.getRequestURI().getRawQuery(), exchange.getRemoteAddress().getAddress().getHostAddress());
            Route route = ROUTES.get(path.toLowerCase(Locale.ROOT));
            answer = route == null ? new Answer(404, "{\"success\":false,\"code\":404,\"error\":\"not found\"}") : route.handle(call);
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Answer(500, "{\"success\":false,\"code\":500,\"error\":\"" + e + "\"}");
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.body.startsWith("{") || answer.body.startsWith("[")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
