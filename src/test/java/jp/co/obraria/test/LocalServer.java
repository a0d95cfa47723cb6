/*
 * Lets a test point the app at a real URL and read what it sent. One handler serves every path: it
 * reads the whole body, answers with the current status and answer, and only then queues the
 * request. A request that take() returns has therefore already been answered. take and waitFor
 * idle Robolectric's main looper while they poll, because app callbacks posted there would not run
 * while the test thread waits.
 */
package jp.co.obraria.test;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An HTTP server on 127.0.0.1 that keeps each request and answers with status and answer. */
public class LocalServer implements AutoCloseable {

    public static class Request {
        public String method;
        public String path;
        public Headers headers;
        public byte[] body;

        public String body() {
            return new String(body, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    /**
     * These fields are volatile because the handler reads them on the server's thread while the
     * test sets them.
     */
    public volatile int status = 200;
    public volatile String answer = "OK";
    /** When set, the answer's bytes instead of answer. */
    public volatile byte[] answerBytes = null;
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads the port that was taken.
        this(0);
    }

    /** On the given port, for a URL that a setting of the app names. */
    public LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().toString();
            request.headers = exchange.getRequestHeaders();
            request.body = readAll(exchange.getRequestBody());
            byte[] out = answerBytes != null ? answerBytes : answer.getBytes("UTF-8");
            // The exact byte count is sent as the length. An empty answer gives 0, which
            // HttpServer takes as a chunked body, still empty.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
            requests.add(request);
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next request, idling the main looper while it waits. */
    public Request take() {
        // A one-slot array lets the lambda hand out the request it polled.
        Request[] got = new Request[1];
        waitFor(() -> (got[0] = requests.poll()) != null);
        return got[0];
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Waits up to 20 seconds for the condition, running the main looper's tasks meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs only tasks already due and does not advance the looper's clock.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
