package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend (no real server can be had here): one small HTTP server on
 * 127.0.0.1 at a port chosen when it starts. It answers the paths that the program requests, in
 * the JSON shape that the program's parsers read, from state kept in memory: what a request posts
 * is what a later read returns. Runs and tests point the program's server-address settings at
 * {@link #baseUrl()} (see testing.BackendRule).
 *
 * Route API. Each area keeps its routes in a class of package backend.routes with a fixed name
 * (CommonRoutes, LiveSdkRoutes, LiveCoreRoutes, LiveRoomRoutes, PlatformRoutes, HostRoutes,
 * FeatureRoutes, ModuleRoutes, ProfileRoutes); the server loads whichever of them exist, by name, and calls their public
 * no-argument constructor and then {@code register(Backend)}. In register:
 * <ul>
 * <li>{@code backend.route("/a/b", handler)}: answers requests whose path ends with "/a/b" (any
 * base path and prefix before it); a route ending in "/" ("/files/") answers every path that
 * holds it. The longest matching route wins.</li>
 * <li>{@code backend.api("name", handler)}: a legacy batch API; a POST to a path ending in "/api"
 * carries form fields "name=urlencoded-params", and the answer is {"name": result, ...} for each
 * field that has a handler.</li>
 * <li>A handler gets the {@link Call} (method, path, params from query, form or JSON body, raw
 * body, headers) and returns a JSONObject, JSONArray, String or byte[] (bytes honour a Range
 * header); null answers 404. State goes in {@link #store()} and {@link #list(String)}.</li>
 * </ul>
 */
public class Backend {

    /** One area's routes: a class backend.routes.NAME with a public no-argument constructor. */
    public interface Routes {
        void register(Backend backend);
    }

    /** Answers one call (or one legacy API field). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final String[] ROUTE_CLASSES = {"CommonRoutes", "LiveSdkRoutes", "LiveCoreRoutes",
            "LiveRoomRoutes", "PlatformRoutes", "HostRoutes", "FeatureRoutes", "ModuleRoutes", "ProfileRoutes"};

    private final Map<String, Handler> mRoutes = new ConcurrentHashMap<>();
    private final Map<String, Handler> mApis = new ConcurrentHashMap<>();
    private final Map<String, Object> mStore = new ConcurrentHashMap<>();
    private final List<Call> mCalls = Collections.synchronizedList(new ArrayList<Call>());
    private HttpServer mServer;

    /** Starts a server on 127.0.0.1 at a free port, with every area's routes that exist. */
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        for (String name : ROUTE_CLASSES) {
            Class<?> type;
            try {
                type = Class.forName("backend.routes." + name);
            } catch (ClassNotFoundException absent) {
                continue;
            }
            try {
                ((Routes) type.getConstructor().newInstance()).register(backend);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("routes " + name, e);
            }
        }
        backend.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.mServer.createContext("/", backend::serve);
        backend.mServer.setExecutor(Executors.newCachedThreadPool());
        backend.mServer.start();
        return backend;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void route(String pathSuffix, Handler handler) {
        mRoutes.put(pathSuffix, handler);
    }

    public void api(String name, Handler handler) {
        mApis.put(name, handler);
    }

    /** The in-memory state that routes share. */
    public Map<String, Object> store() {
        return mStore;
    }

    /** A named list in the store, created empty on first use. */
    @SuppressWarnings("unchecked")
    public List<JSONObject> list(String key) {
        return (List<JSONObject>) mStore.computeIfAbsent(key,
                k -> Collections.synchronizedList(new ArrayList<JSONObject>()));
    }

    /** The calls received so far, oldest first. */
    public List<Call> calls() {
        return mCalls;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object result;
        int status = 200;
        Call call = null;
        try {
            call = new Call(exchange);
            mCalls.add(call);
            result = dispatch(call);
        } catch (Exception e) {
            status = 500;
            result = error(500, String.valueOf(e));
        }
        if (result == null) {
            status = 404;
            result = error(404, "no route " + exchange.getRequestURI());
        }
        byte[] bytes;
        if (result instanceof byte[]) {
            bytes = (byte[]) result;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = call == null ? null : call.header("Range");
            if (range != null && range.startsWith("bytes=") && status == 200) {
                String[] ends = range.substring(6).split("-", -1);
                int from = Integer.parseInt(ends[0]);
                int to = ends[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1]), bytes.length - 1);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                byte[] part = new byte[Math.max(0, to - from + 1)];
                System.arraycopy(bytes, from, part, 0, part.length);
                bytes = part;
                status = 206;
            }
        } else {
            bytes = result.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        }
        exchange.sendResponseHeaders(status, head ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(bytes);
            }
        }
    }

    /**
     * {"errno": code, "errmsg": message, "msg": message}: the host's parsers and the live SDK's
     * (HttpResponsedMessage) read errno and errmsg; a few host parsers read msg.
     */
    public static JSONObject error(int code, String message) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("errno", code);
        fields.put("errmsg", message);
        fields.put("msg", message);
        return new JSONObject(fields);
    }

    private Object dispatch(Call call) throws Exception {
        Handler best = null;
        int bestLength = -1;
        for (Map.Entry<String, Handler> route : mRoutes.entrySet()) {
            String key = route.getKey();
            boolean match = key.endsWith("/") ? call.path.contains(key) : call.path.endsWith(key);
            if (match && key.length() > bestLength) {
                best = route.getValue();
                bestLength = route.getKey().length();
            }
        }
        if (best != null) {
            return best.handle(call);
        }
        if (!call.path.endsWith("/api")) {
            return null;
        }
        JSONObject batch = new JSONObject();
        for (Map.Entry<String, String> field : call.params.entrySet()) {
            Handler handler = mApis.get(field.getKey());
            if (handler != null) {
                batch.put(field.getKey(), handler.handle(new Call(call, field.getKey(), parse(field.getValue()))));
            }
        }
        return batch.length() == 0 ? null : batch;
    }

    static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                params.put(pair.substring(0, Math.max(eq, 0)), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return params;
    }

    /** One request: its parameters are those of the query, then the form or JSON-object body. */
    public static class Call {
        public final String method;
        public final String path;
        /** For a legacy API field: its name; else null. */
        public final String api;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        private final Map<String, List<String>> mHeaders;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            api = null;
            mHeaders = exchange.getRequestHeaders();
            params.putAll(parse(exchange.getRequestURI().getRawQuery()));
            body = read(exchange.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (text.startsWith("{") && !type.contains("form")) {
                try {
                    JSONObject json = new JSONObject(text);
                    for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        params.put(key, String.valueOf(json.get(key)));
                    }
                } catch (org.json.JSONException notJson) {
                    // kept as the raw body
                }
            } else if (!type.contains("octet-stream") && !type.contains("multipart")) {
                params.putAll(parse(text));
            }
        }

        Call(Call outer, String api, Map<String, String> params) {
            this.method = outer.method;
            this.path = outer.path;
            this.api = api;
            this.params.putAll(params);
            this.body = outer.body;
            this.mHeaders = outer.mHeaders;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> header : mHeaders.entrySet()) {
                if (header.getKey().equalsIgnoreCase(name) && !header.getValue().isEmpty()) {
                    return header.getValue().get(0);
                }
            }
            return null;
        }

        public JSONObject paramsJson() throws org.json.JSONException {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> param : params.entrySet()) {
                json.put(param.getKey(), param.getValue());
            }
            return json;
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A JSON array of the given objects, newest last. */
    public static JSONArray array(List<JSONObject> items) {
        JSONArray array = new JSONArray();
        synchronized (items) {
            for (JSONObject item : items) {
                array.put(item);
            }
        }
        return array;
    }
}
