/*
 * Part of the stand-in for the insurer's backend (see StubServer): answers http://<host>/cpmap/<endpoint>. The
 * parameters come from the query string and the POST body (k=v&k=v, UTF-8; typed values come encoded, other values raw, so %XX
 * is decoded where it is valid and everything else, '+' included, is taken as it is). Each endpoint is a small
 * function registered under its name (the path after /cpmap/, e.g. "Login" or "product/get") that computes a
 * Reply from the request and the store; a JSON reply has the envelope
 * {"ret":{"header":{"retCode":"0"|"1","retText":..},"body":{..}}}.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class Backend implements HttpHandler {

    public static final String PREFIX = "/cpmap/";
    /** The uploaded files (images of adverts, coupons ...): /cpmap/upload/<path>. */
    public static final String UPLOAD = "upload/";

    /** One endpoint of the backend. Runs while holding the store's lock. */
    public interface Endpoint {
        Reply handle(Request request, Store store) throws Exception;
    }

    private final Store store;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();

    Backend(Store store) {
        this.store = store;
    }

    /** Registers the endpoint answering /cpmap/name. */
    public void add(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // like the backend's servlet container, repeated slashes count as one; files under upload/ share one endpoint
        String name = exchange.getRequestURI().getPath().replaceAll("/+", "/").substring(PREFIX.length());
        Endpoint endpoint = endpoints.get(name.startsWith(UPLOAD) ? UPLOAD : name);
        if (endpoint == null) {
            StubServer.send(exchange, 404, "text/plain; charset=utf-8",
                    ("no stand-in endpoint " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Request request = new Request(exchange.getRequestMethod(), name,
                exchange.getRequestURI().getRawQuery(), StubServer.readAll(exchange.getRequestBody()));
        Reply reply;
        try {
            synchronized (store) {
                reply = endpoint.handle(request, store);
            }
        } catch (Exception e) {
            throw new IOException("endpoint " + name + " failed", e);
        }
        StubServer.send(exchange, reply.status, reply.contentType, reply.content);
    }

    /** What the app sent. */
    public static final class Request {
        public final String method;
        public final String endpoint;
        /** The POST body as text (UTF-8). */
        public final String body;
        /** Query-string parameters, then body parameters (a body value wins). */
        public final Map<String, String> params;

        Request(String method, String endpoint, String rawQuery, byte[] body) {
            this.method = method;
            this.endpoint = endpoint;
            this.body = new String(body, StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(rawQuery, params);
            String trimmed = this.body.trim();
            if (!trimmed.startsWith("{") && !trimmed.startsWith("<")) {
                parseForm(trimmed, params);
            }
            this.params = Collections.unmodifiableMap(params);
        }

        /** The parameter's value, "" when it was not sent. */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        private static void parseForm(String form, Map<String, String> into) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(decode(key.trim()), decode(value));
            }
        }

        /** Decodes valid %XX escapes (as UTF-8 bytes); leaves everything else as it is. */
        static String decode(String s) {
            if (s.indexOf('%') < 0) {
                return s;
            }
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream(bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] == '%' && i + 2 < bytes.length
                        && Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0) {
                    out.write(Character.digit(bytes[i + 1], 16) * 16 + Character.digit(bytes[i + 2], 16));
                    i += 2;
                } else {
                    out.write(bytes[i]);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** What the backend answers. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] content;

        public Reply(int status, String contentType, byte[] content) {
            this.status = status;
            this.contentType = contentType;
            this.content = content;
        }

        /** retCode "0" with the given body (null: an empty body). */
        public static Reply ok(String retText, JSONObject body) {
            return envelope("0", retText, body);
        }

        /** retCode "1" with the reason in retText and an empty body. */
        public static Reply fail(String retText) {
            return envelope("1", retText, null);
        }

        public static Reply json(JSONObject json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        private static Reply envelope(String retCode, String retText, JSONObject body) {
            try {
                JSONObject header = new JSONObject().put("retCode", retCode).put("retText", retText);
                JSONObject ret = new JSONObject().put("header", header)
                        .put("body", body == null ? new JSONObject() : body);
                return json(new JSONObject().put("ret", ret));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
