package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement backend paths: analytics collector and page timings. A post is {p: appid, d: payload},
 * the payload Base64 of the JSON sessions encoded by the app's native library; its stand-in
 * (stubs/native) XORs the UTF-8 bytes with the appid's, so the same XOR decodes it here. Each post is
 * kept decoded, in order: startups (/cst), events and crashes (/cdp), page timings (/pfm).
 */
public final class AnalyticsApi {

    private AnalyticsApi() {
    }

    static void register(StubServer s) {
        // the address the collector sees the device at
        s.on("mt.analytics.example", "/ip", r -> r.headers.getOrDefault("x-forwarded-for", "127.0.0.1"));
        s.on("mt.analytics.example", "/pfm", r -> keep(s, r, ""));
        s.on("collector.example", "/cdp", r -> keep(s, r, ""));
        // a startup is answered with the app's online parameters [{pname, pvalue, prefresh}]
        s.on("collector.example", "/cst", r -> keep(s, r, params(s)));
    }

    /** The online parameters: data/analytics_params.json until a test or try sets one. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> params(StubServer s) {
        return s.state("analyticsParams", () -> {
            try {
                return Collections.synchronizedList(StubServer.JSON.readValue(StubServer.data("analytics_params.json"), List.class));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Sets an online parameter (refresh: hours until the app asks again, 0 never). */
    public static void setParam(String name, String value, int refreshHours) {
        List<Map<String, Object>> params = params(StubServer.get());
        params.removeIf(p -> name.equals(p.get("pname")));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("pname", name);
        p.put("pvalue", value);
        p.put("prefresh", refreshHours);
        params.add(p);
    }

    /**
     * What the posts to a path carried: the field of each decoded session, lists joined, e.g.
     * ("/cdp", "e") the events, ("/pfm", "page") the page timings, ("/cst", "i") the startups' device.
     */
    public static List<Object> received(String path, String field) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> post : posts(StubServer.get())) {
            if (!path.equals(post.get("path"))) continue;
            for (Object session : (List<?>) post.get("d")) {
                Object v = ((Map<?, ?>) session).get(field);
                if (v instanceof List) out.addAll((List<?>) v);
                else if (v != null) out.add(v);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> posts(StubServer s) {
        return s.state("analyticsPosts", () -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    static Object keep(StubServer s, StubServer.Request r, Object answer) throws java.io.IOException {
        Map<String, Object> body = StubServer.JSON.readValue(r.body, Map.class);
        String appid = String.valueOf(body.get("p"));
        byte[] data = Base64.getDecoder().decode(String.valueOf(body.get("d")));
        byte[] key = appid.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length && key.length > 0; i++) data[i] ^= key[i % key.length];
        List<Object> sessions = StubServer.JSON.readValue(data, List.class);
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("path", r.path);
        post.put("p", appid);
        post.put("d", sessions);
        posts(s).add(post);
        System.out.println("[collector] " + r.path + " from " + appid + ": " + summary(sessions)
                + ("".equals(answer) ? "" : ", answered " + StubServer.JSON.writeValueAsString(answer)));
        return answer;
    }

    /** One line of what a post carried: event names, page and launch times, crashes, else the session. */
    private static String summary(List<Object> sessions) {
        List<String> out = new ArrayList<>();
        for (Object o : sessions) {
            Map<?, ?> session = (Map<?, ?>) o;
            int before = out.size();
            for (Object e : list(session.get("e"))) out.add("event " + ((Map<?, ?>) e).get("n"));
            for (Object p : list(session.get("page"))) out.add("page " + timing((Map<?, ?>) p));
            if (session.get("launch") instanceof Map && !((Map<?, ?>) session.get("launch")).isEmpty()) {
                out.add("launch " + timing((Map<?, ?>) session.get("launch")));
            }
            if (session.get("f") != null) out.add("crash");
            if (out.size() == before) out.add("session " + session.get("s"));
        }
        return String.join(", ", out);
    }

    private static List<?> list(Object o) {
        return o instanceof List ? (List<?>) o : List.of();
    }

    private static String timing(Map<?, ?> t) {
        long st = ((Number) t.get("st")).longValue();
        long et = t.get("et") == null ? 0 : ((Number) t.get("et")).longValue();
        return (t.get("n") == null ? "" : t.get("n") + " ") + (et == 0 ? "not finished" : (et - st) + " ms");
    }
}
