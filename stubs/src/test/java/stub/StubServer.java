/*
 * Stand-in for the servers the app talks to, which can't be reached from here: the insurer's backend
 * (http://app.insurer.example/cpmap/...), the weather SOAP service (203.0.113.10) and the UnionPay payment gateway.
 * ONE com.sun.net.httpserver.HttpServer on 127.0.0.1 (a free port) answers them all by path; start() points the
 * JVM's standard HTTP proxy settings at it, so the app keeps its own URLs and every plain http request it makes
 * arrives here (a proxied request's path is that of the app's URL).
 *
 * From a test or the start command:  StubServer.start();  ...  StubServer.reset();  (fresh seeded store)
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final Store STORE = new Store();
    private static final Backend BACKEND = new Backend(STORE);
    private static final UnionPayGateway GATEWAY = new UnionPayGateway(STORE);
    /** Path prefix → the stand-in that answers it. */
    private static final Map<String, HttpHandler> ROUTES = new LinkedHashMap<String, HttpHandler>();
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    static {
        ROUTES.put("/cpmap/", BACKEND);                                  // (a) the insurer's backend
        ROUTES.put(WeatherService.PATH, new WeatherService(STORE));      // (b) the weather SOAP service
        ROUTES.put(HomeEndpoints.Download.PATH, new HomeEndpoints.Download(STORE)); // the app's installation files
        ROUTES.put(UnionPayGateway.PATH, GATEWAY);                       // (c) the UnionPay payment gateway
        UnionPayCards.register(GATEWAY);                                 // its bank cards
        ROUTES.put(UnionPayAccount.CAPTCHA, UnionPayAccount::captcha);   // its captcha images

        // The backend's endpoints, one group per class.
        AccountEndpoints.register(BACKEND);
        FileEndpoints.register(BACKEND);
        AssistEndpoints.register(BACKEND);
        PolicyEndpoints.register(BACKEND);
        HomeEndpoints.register(BACKEND);
        CustomerEndpoints.register(BACKEND);
        ProductEndpoints.register(BACKEND);
        InsureEndpoints.register(BACKEND);
        ROUTES.put(ProductEndpoints.DOWNLOAD, new ProductEndpoints.Download(STORE));
        // The gateway's applications of the plugin's tabs.
        UnionPayAccount.register(GATEWAY);
    }

    private static HttpServer server;
    private static ExecutorService executor;

    private StubServer() {
    }

    /**
     * Starts the server once (later calls just re-apply the proxy settings) and sets http.proxyHost/http.proxyPort
     * to it. Returns its port.
     */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::dispatch);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            // HttpServer's dispatcher thread inherits daemon status from the thread that starts it: start it from
            // a daemon thread so that the server never keeps the JVM (a test run, the start command) alive.
            Thread starter = new Thread(server::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted while starting", e);
            }
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Puts the store back to the data file's contents and forgets the request log. */
    public static void reset() {
        STORE.reset();
        REQUESTS.clear();
    }

    public static Store store() {
        return STORE;
    }

    /** "METHOD path[?query]" of every request since the last reset, in arrival order. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<String>(REQUESTS);
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            REQUESTS.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            HttpHandler handler = null;
            int matched = -1;
            for (Map.Entry<String, HttpHandler> route : ROUTES.entrySet()) {
                if (path.startsWith(route.getKey()) && route.getKey().length() > matched) {
                    handler = route.getValue();
                    matched = route.getKey().length();
                }
            }
            if (handler == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no stand-in for " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(exchange);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException alreadyAnswered) {
                // the handler had begun its answer
            }
        } finally {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
