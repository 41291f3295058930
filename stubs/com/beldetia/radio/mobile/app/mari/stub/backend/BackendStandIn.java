package com.beldetia.radio.mobile.app.mari.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import fi.iki.elonen.NanoHTTPD;

/**
 * STAND-IN for the app's back end, which can't be had here: the REST API (127.0.0.1:18080, under
 * /api/ and /ads/), the media it names (generated audio and pictures, paced live radio streams with
 * ICY titles) and socket.io (127.0.0.1:18081, namespaces /chat and /airtime). Data lives in
 * memory, seeded from stubs/backend-data.json. Run alone with main(), or from tests with start() and
 * stop().
 */
public final class BackendStandIn {

    public static final int HTTP_PORT = 18080;
    public static final int SOCKET_PORT = 18081;

    /** NanoHTTPD's logger, kept quiet about listeners that hang up on a stream. */
    private static final Logger HTTP_LOG = Logger.getLogger(NanoHTTPD.class.getName());

    static {
        HTTP_LOG.setFilter(record -> !(record.getThrown() instanceof SocketException));
    }

    private static BackendStandIn running;

    final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final Http http = new Http();
    private final SocketHub sockets;

    /** One request handler; it answers a JsonElement (200), null (204) or a ready response. */
    interface Handler {
        Object handle(Req r) throws IOException;
    }

    private static final class Route {
        final String verb;
        final String[] parts;
        final Handler handler;
        final boolean locked;

        Route(String verb, String pattern, Handler handler, boolean locked) {
            this.verb = verb;
            this.parts = pattern.split("/");
            this.handler = handler;
            this.locked = locked;
        }
    }

    /** Starts the stand-in once (later calls return the running one), seeded from the data file. */
    public static synchronized BackendStandIn start() {
        if (running == null) {
            try {
                running = new BackendStandIn(Store.load());
            } catch (IOException e) {
                throw new IllegalStateException("Back-end stand-in did not start: " + e.getMessage(), e);
            }
        }
        return running;
    }

    /** Stops the running stand-in; its data is gone, the next start() seeds afresh. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop();
            running.sockets.stop();
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Back-end stand-in: REST http://127.0.0.1:" + HTTP_PORT + "/api/, socket.io http://127.0.0.1:" + SOCKET_PORT);
        Thread.currentThread().join();
    }

    private BackendStandIn(Store store) throws IOException {
        this.store = store;
        AccountRoutes.register(this);
        AppRoutes.register(this);
        ContentRoutes.register(this);
        SocialRoutes.register(this);
        Media.register(this);
        sockets = new SocketHub(store);
        try {
            http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            sockets.stop();
            throw e;
        }
    }

    /** A REST route under /api/ ({name} segments are path parameters). */
    void api(String verb, String pattern, Handler handler) {
        routes.add(new Route(verb, "api/" + pattern, handler, true));
    }

    /** Any other route; unlocked ones run without holding the data lock (streams). */
    void route(String verb, String pattern, Handler handler, boolean locked) {
        routes.add(new Route(verb, pattern, handler, locked));
    }

    static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("ok", true);
        return ok;
    }

    /** One request as the handlers see it. */
    static final class Req {
        final String method;
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers;
        final byte[] body;
        final Store.Session session;

        Req(String method, Map<String, String> headers, byte[] body, Store.Session session) {
            this.method = method;
            this.headers = headers;
            this.body = body;
            this.session = session;
        }

        String p(String name) {
            return path.get(name);
        }

        /** A query value, null when absent. */
        String q(String name) {
            return query.get(name);
        }

        int qi(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        JsonObject json() {
            if (body.length == 0) return new JsonObject();
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) throw new ApiError(400, "A JSON object was expected");
            return e.getAsJsonObject();
        }

        /** The caller's session; 401 without a valid token. */
        Store.Session session() {
            if (session == null) throw new ApiError(401, "A valid Bearer token is required");
            return session;
        }

        /** The signed-in account id, or null for a guest. */
        String me() {
            return session == null ? null : session.accountId;
        }

        /** The signed-in account id; 401 for a guest. */
        String user() {
            if (session().accountId == null) throw new ApiError(401, "Sign in first");
            return session.accountId;
        }

        /** The multipart part of that name, else the first one; 400 when there is none. */
        Part part(String name) {
            String type = headers.getOrDefault("content-type", "");
            int at = type.indexOf("boundary=");
            if (at < 0) throw new ApiError(400, "A multipart body was expected");
            byte[] boundary = ("--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            Part first = null;
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length + 2;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = headerEnd < 0 ? -1 : indexOf(body, boundary, headerEnd + 4);
                if (next < 0) break;
                Part part = new Part(new String(body, start, headerEnd - start, StandardCharsets.UTF_8),
                        Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2)));
                if (name.equals(part.name)) return part;
                if (first == null) first = part;
                pos = next;
            }
            if (first == null) throw new ApiError(400, "No file part");
            return first;
        }

        private static int indexOf(byte[] data, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        final String name;
        final String type;
        final byte[] data;

        Part(String headers, byte[] data) {
            this.data = data;
            this.name = attribute(headers, "name");
            String type = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            this.type = type;
        }

        private static String attribute(String headers, String key) {
            int at = headers.indexOf(" " + key + "=\"");
            if (at < 0) at = headers.indexOf(";" + key + "=\"");
            if (at < 0) return "";
            int start = at + key.length() + 3;
            return headers.substring(start, headers.indexOf('"', start));
        }
    }

    private final class Http extends NanoHTTPD {

        Http() {
            super("127.0.0.1", HTTP_PORT);
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                String uri = session.getUri();
                while (uri.endsWith("/") && uri.length() > 1) uri = uri.substring(0, uri.length() - 1);
                String[] segments = uri.startsWith("/") ? uri.substring(1).split("/") : uri.split("/");
                Map<String, String> headers = session.getHeaders();
                byte[] body = new byte[0];
                if (headers.containsKey("content-length")) {
                    body = new byte[Integer.parseInt(headers.get("content-length").trim())];
                    new DataInputStream(session.getInputStream()).readFully(body);
                }
                String auth = headers.getOrDefault("authorization", "");
                Store.Session caller;
                synchronized (store) {
                    caller = auth.startsWith("Bearer ") ? store.sessions.get(auth.substring(7).trim()) : null;
                }
                boolean pathFound = false;
                for (Route route : routes) {
                    Req req = new Req(session.getMethod().name(), headers, body, caller);
                    if (!match(route.parts, segments, req.path)) continue;
                    pathFound = true;
                    if (!route.verb.equals(req.method)) continue;
                    for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                        if (!e.getValue().isEmpty()) req.query.put(e.getKey(), e.getValue().get(0));
                    }
                    Object result;
                    if (route.locked) {
                        synchronized (store) {
                            result = route.handler.handle(req);
                        }
                    } else {
                        result = route.handler.handle(req);
                    }
                    if (result instanceof Response) return (Response) result;
                    if (result == null) return newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "");
                    return json(Response.Status.OK, result.toString());
                }
                throw new ApiError(pathFound ? 405 : 404, "No route " + session.getMethod() + " " + uri);
            } catch (ApiError e) {
                return error(e);
            } catch (RuntimeException | IOException e) {
                return error(new ApiError(500, String.valueOf(e)));
            }
        }

        private boolean match(String[] pattern, String[] segments, Map<String, String> params) {
            if (pattern.length != segments.length) return false;
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                else if (!pattern[i].equals(segments[i])) return false;
            }
            return true;
        }

        private Response error(ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("statusCode", e.status);
            error.addProperty("name", e.errorName());
            error.addProperty("message", e.getMessage());
            JsonObject answer = new JsonObject();
            answer.add("error", error);
            Response.IStatus status = Response.Status.lookup(e.status);
            return json(status != null ? status : Response.Status.INTERNAL_ERROR, answer.toString());
        }

        private Response json(Response.IStatus status, String json) {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            return newFixedLengthResponse(status, "application/json; charset=utf-8", new ByteArrayInputStream(bytes), bytes.length);
        }
    }
}
