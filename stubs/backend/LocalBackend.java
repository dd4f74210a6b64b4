/*
 * Stand-in for the app's backend server (not available here): a small HTTP server on this machine. A GET answers
 * with the data file of its path (data/<path>.json); a POST keeps its body as a record of that path and answers
 * that it was taken. The app reaches it through the server_host setting.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalBackend {

    private final Path dataDir;
    private final Map<String, List<String>> records = new ConcurrentHashMap<>();
    private HttpServer server;

    public LocalBackend(Path dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Serves the project's data files (stubs/backend/data).
     */
    public LocalBackend() {
        this(Paths.get("stubs", "backend", "data"));
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * @return the bodies posted to the path, oldest first
     */
    public List<String> records(String path) {
        return new ArrayList<>(records.getOrDefault(path, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            records.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
            answer(exchange, 200, "{\"code\":0}");
            return;
        }
        Path file = dataDir.resolve(path.replaceFirst("^/+", "") + ".json").normalize();
        if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) {
            answer(exchange, 404, "{\"code\":404}");
            return;
        }
        answer(exchange, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
