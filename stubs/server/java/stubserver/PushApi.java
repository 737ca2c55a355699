package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement backend paths: the push center. Its ip list names its message node, a host the proxy
 * reaches; there a device registers its app ids for a push id and long-polls for the messages
 * queued for its products, each delivered to it once. {@link #queue} queues a message.
 */
public final class PushApi {

    /** The message node the ip list hands out. */
    static final String NODE = "node1.push.example";
    /** How long a poll waits for a message before it is answered 304 (nothing new). */
    static final long HOLD_MS = 20000;
    private static final AtomicLong ids = new AtomicLong();

    private PushApi() {
    }

    static void register(StubServer s) {
        registerExtra(s);
        s.on("push.example", "/getinfo", r -> {
            if (!"iplist".equals(r.param("type"))) return new StubServer.Raw(400, "text/plain", new byte[0]);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("iplist", new String[]{NODE});
            return m;
        });
        // a device's app ids ("a+b") get a push id
        s.on(NODE, "/reg", r -> {
            String appIds = r.param("appid", "");
            if (appIds.isEmpty()) return new StubServer.Raw(400, "text/plain", new byte[0]);
            String pushId = AccountApi.md5(appIds);
            devices(s).computeIfAbsent(pushId, k -> ConcurrentHashMap.newKeySet());
            return pushId;
        });
        s.on(NODE, "/sub", r -> {
            Set<String> delivered = devices(s).get(r.param("id", ""));
            if (delivered == null) return new StubServer.Raw(534, "text/plain", "unknown push id".getBytes(StandardCharsets.UTF_8));
            List<Map<String, String>> queue = queue(s);
            long end = System.currentTimeMillis() + HOLD_MS;
            synchronized (queue) {
                while (true) {
                    List<Map<String, String>> out = new ArrayList<>();
                    for (Map<String, String> m : queue) {
                        if (delivered.add(m.get("id"))) out.add(m);
                    }
                    if (!out.isEmpty()) return out;
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) return new StubServer.Raw(304, "text/plain", new byte[0]);
                    queue.wait(left);
                }
            }
        });
    }

    /** A device's registration id at the Xiaomi push service, by its token (pushType 4). */
    static void registerExtra(StubServer s) {
        s.on("push.example", "/service/regDeviceExtra.do", r -> {
            if (!"4".equals(r.param("pushType")) || r.param("regId", "").isEmpty()) return StubServer.envelope(400, "regId missing", null, null);
            Map<String, String> extra = s.state("push.extra", ConcurrentHashMap::new);
            extra.put(r.param("tokenId", ""), r.param("regId"));
            return StubServer.envelope(200, "", null, null);
        });
    }

    /**
     * Queues a message for the devices of a product (the app registers as "huoche"); msg is what
     * the app receives (its message JSON). Returns the message's id.
     */
    public static String queue(String product, String msg) {
        List<Map<String, String>> queue = queue(StubServer.get());
        synchronized (queue) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(ids.incrementAndGet()));
            m.put("product", product);
            m.put("msg", msg);
            queue.add(m);
            queue.notifyAll();
            return m.get("id");
        }
    }

    private static Map<String, Set<String>> devices(StubServer s) {
        return s.state("push.devices", ConcurrentHashMap::new);
    }

    private static List<Map<String, String>> queue(StubServer s) {
        return s.state("push.queue", ArrayList::new);
    }
}
