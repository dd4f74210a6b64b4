/*
 * Binds to port 0 so the system picks a free port, which url reads back. One context on / compares
 * the exact request path with the constructor's and counts matches in requests. A match gets the
 * body with 200; anything else gets 404 with no body. await is separate from the server and polls
 * a condition while draining the main looper.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * A tiny HTTP server on this machine for the tests: one path answers with its body, any other with 404.
 */
public class FileServer implements AutoCloseable {

    /** The bytes of a downloadable file. */
    public static final byte[] BYTES = new byte[100_000];

    static {
        // Each byte is its index times 31, cut to a byte, so downloads can be compared byte for
        // byte: index 9 gives 279, stored as 23.
        for (int i = 0; i < BYTES.length; i++) {
            BYTES[i] = (byte) (i * 31);
        }
    }

    /** How many times the path was asked for. */
    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    public FileServer(String path, byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals(path);
            if (found) {
                requests.incrementAndGet();
            }
            // A length of -1 tells HttpServer that no body follows; the stream is closed either
            // way, so the exchange ends.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // No failure is raised if the condition never holds; the final idle runs whatever the last
        // round posted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
