// Stand-in for the open-platform service (sign-in, billing, reports; shared/SERVER.md): one small
// JDK HTTP server on 127.0.0.1:80 with in-memory state that starts empty on every start. The
// hosts of the "nc" server family reach it through stubs/hosts. Each area of the service adds
// its paths with route(); this class holds what they share: parsing, auth and answers.
package openplatform;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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

        Call(String method, String path, Headers headers, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.query = query;
            this.body = body;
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

    /** Adds a path (compared without case, without the query). */
    public static void route(String path, Route route) {
        ROUTES.put(path.toLowerCase(Locale.ROOT), route);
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

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/", OpenPlatformServer::serve);
        server.start();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestHeaders(),
                    parseQuery(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()));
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

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
