// Stand-in for the open-platform service (sign-in, billing, reports; shared/SERVER.md): one small
// JDK HTTP server on 127.0.0.1:80 with in-memory state that starts empty on every start. The
// hosts of the "nc" server family reach it through stubs/hosts.
package openplatform;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class OpenPlatformServer {
    private static HttpServer server;

    private OpenPlatformServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"success\":false,\"code\":404,\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
