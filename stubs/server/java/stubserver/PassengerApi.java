package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Replacement backend paths: each account's passengers and delivery addresses. */
final class PassengerApi {

    private PassengerApi() {
    }

    /** Each account's passengers: data/passengers.json, then what the requests change. */
    @SuppressWarnings("unchecked")
    static Map<String, List<Map<String, Object>>> passengers(StubServer s) {
        return s.state("passengers", () -> {
            try {
                return new ConcurrentHashMap<>(StubServer.JSON.readValue(StubServer.data("passengers.json"), Map.class));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static void register(StubServer s) {
        s.on(AirApi.HOST, "/encrypt/login/m/passengerinfo/get.do", r -> {
            String user = AccountApi.user(s, r);
            if (user == null) return StubServer.envelope(410, "登录已失效，请重新登录", null, null);
            return StubServer.envelope(200, "", "data", passengers(s).computeIfAbsent(user, k -> new ArrayList<>()));
        });
    }
}
