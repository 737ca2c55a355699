package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend hosts (the *.example hosts named in the code), which can't be had.
 * One small HTTP server on this machine that is also the HTTP proxy the app is pointed at
 * (the JVM's http.proxyHost/http.proxyPort): a request for http://api.example/m/reg.do reaches it
 * with its host and path, and the handler registered for that host and path computes the answer
 * from the request and the server's own in-memory state and data files (stubs/server/data).
 * Each area of the backend registers its paths in its own class (ConfigApi, AccountApi, ...).
 */
public class StubServer {

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** One request as the server saw it. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " http://" + host + path + " " + params;
        }
    }

    /** An answer other than JSON: raw bytes with a content type and status. */
    public static class Raw {
        public final int status;
        public final String type;
        public final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Raw text(String type, String s) {
            return new Raw(200, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final ObjectMapper JSON = new ObjectMapper();

    private static StubServer instance;

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<Request> seen = Collections.synchronizedList(new ArrayList<>());
    /** Per-area state, dropped by reset(). */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        registerAll();
    }

    private void registerAll() {
        ConfigApi.register(this);
        AnalyticsApi.register(this);
        AccountApi.register(this);
        CouponApi.register(this);
        PassengerApi.register(this);
        RailApi.register(this);
        AirApi.register(this);
        AirOrderApi.register(this);
        PushApi.register(this);
        UpdateApi.register(this);
        FeedbackApi.register(this);
        WebApi.register(this);
    }

    /** Starts the server once and points the JVM's HTTP proxy setting at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    public static StubServer get() {
        return start();
    }

    /** Forgets all state and the request log: a fresh backend. */
    public synchronized void reset() {
        state.clear();
        seen.clear();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Registers a handler for a host and path; host "*" matches any host. */
    public void on(String host, String path, Handler handler) {
        routes.put(host + path, handler);
    }

    public List<Request> requests() {
        synchronized (seen) {
            return new ArrayList<>(seen);
        }
    }

    /** The requests seen whose path ends with the given suffix. */
    public List<Request> requests(String pathSuffix) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.endsWith(pathSuffix)) out.add(r);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T> T state(String key, java.util.function.Supplier<T> init) {
        return (T) state.computeIfAbsent(key, k -> init.get());
    }

    /** A data file of the server (stubs/server/data/name). */
    public static byte[] data(String name) {
        String dir = System.getProperty("stubs.dir", "stubs");
        try {
            return Files.readAllBytes(new File(dir, "server/data/" + name).toPath());
        } catch (IOException e) {
            throw new IllegalStateException("missing data file " + name, e);
        }
    }

    /** The items of page no (from 1; less counts as 1) of the given size. */
    public static <T> List<T> page(List<T> all, int no, int size) {
        int from = Math.min(Math.max(0, no - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    /** The usual envelope of the app's JSON answers. */
    public static Map<String, Object> envelope(int retcode, String retdesc, String key, Object payload) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("retcode", retcode);
        m.put("retdesc", retdesc);
        if (key != null) m.put(key, payload);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        try {
            URI uri = ex.getRequestURI();
            r.method = ex.getRequestMethod();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            r.host = uri.getHost() != null ? uri.getHost() : hostHeader == null ? "" : hostHeader.replaceAll(":.*", "");
            r.path = uri.getRawPath() == null ? "/" : uri.getPath();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            parseQuery(uri.getRawQuery(), r.params);
            r.body = readAll(ex.getRequestBody());
            String type = r.headers.getOrDefault("content-type", "");
            if (r.body.length > 0 && (type.isEmpty() || type.contains("x-www-form-urlencoded"))) {
                parseQuery(new String(r.body, StandardCharsets.UTF_8), r.params);
            }
            seen.add(r);
            Handler h = routes.get(r.host + r.path);
            if (h == null) h = routes.get("*" + r.path);
            if (h == null) h = routes.get(r.host + "/*"); // a host's handler for its other paths
            if (h == null) {
                send(ex, 404, "text/plain", ("no handler for " + r.host + r.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out = h.handle(r);
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                send(ex, raw.status, raw.type, raw.body);
            } else if (out instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) out);
            } else if (out instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
