package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Replacement backend paths: analytics collector and page timings. */
final class AnalyticsApi {

    private AnalyticsApi() {
    }

    static void register(StubServer s) {
        // the address the collector sees the device at
        s.on("mt.analytics.example", "/ip", r -> r.headers.getOrDefault("x-forwarded-for", "127.0.0.1"));
        // page timings, events and startups: each posted body is kept, in order
        s.on("mt.analytics.example", "/pfm", r -> keep(s, r));
        s.on("collector.example", "/cdp", r -> keep(s, r));
        // a startup is answered with the app's online parameters (state "analyticsParams")
        s.on("collector.example", "/cst", r -> {
            keep(s, r);
            return s.state("analyticsParams", ArrayList::new);
        });
    }

    static Object keep(StubServer s, StubServer.Request r) throws java.io.IOException {
        List<Map<String, Object>> posts = s.state("analyticsPosts", () -> Collections.synchronizedList(new ArrayList<>()));
        @SuppressWarnings("unchecked")
        Map<String, Object> body = StubServer.JSON.readValue(r.body, Map.class);
        posts.add(body);
        return "";
    }
}
