package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement backend paths: customer-service chat (the feedback plugin, host api.feedback.example).
 * The FAQ comes from data/feedback_autoreply.json; each user's conversation (texts, pictures and
 * the service's replies) is kept in memory. A reply is queued for a user with queueReply and is
 * delivered once, to the next poll of reply.do.
 */
public final class FeedbackApi {

    static final String HOST = "api.feedback.example";
    static final String PATH = "/feedback/";

    /** One message of a conversation. */
    static final class Entry {
        final String msgId;
        final boolean fromUser;
        final String message;
        final String createTime;
        final byte[] picture;
        boolean delivered;

        Entry(String msgId, boolean fromUser, String message, byte[] picture) {
            this.msgId = msgId;
            this.fromUser = fromUser;
            this.message = message;
            this.picture = picture;
            this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    private FeedbackApi() {
    }

    static void register(StubServer s) {
        s.on(HOST, PATH + "autoReply.do", FeedbackApi::autoReply);
        s.on(HOST, PATH + "sendMessage.do", r -> {
            String text = r.param("message", "");
            Entry e = add(user(r), true, text, null);
            Map<String, Object> out = StubServer.envelope(200, "", "msgId", e.msgId);
            out.put("needNetDiagno", text.contains("网络"));
            return out;
        });
        s.on(HOST, PATH + "uploadPicture.do", r -> {
            if (r.body.length == 0) return StubServer.envelope(200, "response_server_error", null, null);
            Entry e = add(user(r), true, "发送图片", r.body);
            return StubServer.envelope(200, "success|" + e.msgId, null, null);
        });
        s.on(HOST, PATH + "reply.do", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            List<Entry> talk = user(r);
            synchronized (talk) {
                for (Entry e : talk) {
                    if (e.fromUser || e.delivered) continue;
                    e.delivered = true;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("msgId", e.msgId);
                    m.put("message", e.message);
                    m.put("createTime", e.createTime);
                    out.add(m);
                }
            }
            return StubServer.envelope(200, "", "messages", out);
        });
    }

    /** The service answers a user: the reply waits until the user's app polls for it. */
    public static void queueReply(String userId, String text) {
        add(conversation(StubServer.get(), userId), false, text, null);
    }

    /** The service's own online flag: 1 online, 0 offline, -1 not said (the app's hours decide). */
    public static void setOnline(int flag) {
        StubServer.get().state.put("feedback.online", flag);
    }

    private static Object autoReply(StubServer.Request r) throws Exception {
        Map<?, ?> faq = StubServer.JSON.readValue(StubServer.data("feedback_autoreply.json"), Map.class);
        Map<String, Object> out = StubServer.envelope(200, "", "autoreply", faq.get("autoreply"));
        out.put("result", "ok");
        out.put("ifOnline", StubServer.get().state("feedback.online", () -> -1));
        out.put("floatMessage", faq.get("floatMessage"));
        out.put("floatMessageOff", faq.get("floatMessageOff"));
        return out;
    }

    private static List<Entry> user(StubServer.Request r) {
        return conversation(StubServer.get(), r.param("userId", "anonymous"));
    }

    private static List<Entry> conversation(StubServer s, String userId) {
        Map<String, List<Entry>> users = s.state("feedback.users", ConcurrentHashMap::new);
        return users.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static Entry add(List<Entry> talk, boolean fromUser, String text, byte[] picture) {
        AtomicLong ids = StubServer.get().state("feedback.ids", () -> new AtomicLong(1000));
        Entry e = new Entry(String.valueOf(ids.incrementAndGet()), fromUser, text, picture);
        synchronized (talk) {
            talk.add(e);
        }
        return e;
    }
}
