package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Replacement backend paths: each account's passengers and delivery addresses. */
final class PassengerApi {

    private PassengerApi() {
    }

    static final String[] PASSENGER_FIELDS = {"realName", "idType", "idNo", "userType", "birthday", "gender", "phone", "nationality"};

    static final String[] ADDRESS_FIELDS = {"name", "mobile", "addr", "province", "city", "district", "zipCode"};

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
        String dir = "/encrypt/login/m/passengerinfo/";
        s.on(AirApi.HOST, dir + "add.do", r -> change(s, r, "passengers", list -> addPassenger(list, copy(r.params, PASSENGER_FIELDS))));
        s.on(AirApi.HOST, dir + "modify.do", r -> change(s, r, "passengers", list -> {
            Map<String, Object> p = find(list, "pId", r.param("pId"));
            if (p == null) return StubServer.envelope(404, "乘客不存在", null, null);
            Map<String, Object> changed = copy(r.params, PASSENGER_FIELDS);
            String refused = refusePassenger(list, changed, p);
            if (refused != null) return StubServer.envelope(400, refused, null, null);
            p.putAll(changed);
            return StubServer.envelope(200, "", null, null);
        }));
        s.on(AirApi.HOST, dir + "delete.do", r -> change(s, r, "passengers", list -> {
            Map<String, Object> p = find(list, "pId", r.param("pId"));
            if (p == null || !String.valueOf(p.get("idNo")).equals(r.param("idNo", String.valueOf(p.get("idNo"))))) {
                return StubServer.envelope(404, "乘客不存在", null, null);
            }
            list.remove(p);
            return StubServer.envelope(200, "", null, null);
        }));
        // passengers taken over from another list: those already kept or incomplete are skipped
        s.on(AirApi.HOST, dir + "batchAdd.do", r -> change(s, r, "passengers", list -> {
            List<?> given = StubServer.JSON.readValue(r.param("passengerJsonStr", "null"), List.class);
            if (given == null) return StubServer.envelope(400, "没有可导入的乘客", null, null);
            int added = 0;
            for (Object o : given) {
                if (o instanceof Map && addPassenger(list, copy((Map<?, ?>) o, PASSENGER_FIELDS)).get("retcode").equals(200)) added++;
            }
            return StubServer.envelope(200, "导入" + added + "位乘客", null, null);
        }));

        String addr = "/encrypt/login/m/contactAddr/";
        s.on(AirApi.HOST, addr + "query.do", r -> change(s, r, "addresses", list -> StubServer.envelope(200, "", "data", list)));
        s.on(AirApi.HOST, addr + "add.do", r -> change(s, r, "addresses", list -> {
            Map<String, Object> a = copy(r.params, ADDRESS_FIELDS);
            String refused = refuseAddress(a);
            if (refused != null) return StubServer.envelope(400, refused, null, null);
            a.put("id", nextId(list, "id"));
            list.add(a);
            return StubServer.envelope(200, "", null, null);
        }));
        s.on(AirApi.HOST, addr + "modify.do", r -> change(s, r, "addresses", list -> {
            Map<String, Object> a = find(list, "id", r.param("pId"));
            if (a == null) return StubServer.envelope(404, "地址不存在", null, null);
            Map<String, Object> changed = copy(r.params, ADDRESS_FIELDS);
            String refused = refuseAddress(changed);
            if (refused != null) return StubServer.envelope(400, refused, null, null);
            a.putAll(changed);
            return StubServer.envelope(200, "", null, null);
        }));
        s.on(AirApi.HOST, addr + "delete.do", r -> change(s, r, "addresses", list -> {
            Map<String, Object> a = find(list, "id", r.param("pId"));
            if (a == null) return StubServer.envelope(404, "地址不存在", null, null);
            list.remove(a);
            return StubServer.envelope(200, "", null, null);
        }));
    }

    interface Change {
        Map<String, Object> apply(List<Map<String, Object>> list) throws Exception;
    }

    /** Runs a change on the signed-in account's list (passengers or addresses), one at a time. */
    private static Map<String, Object> change(StubServer s, StubServer.Request r, String key, Change c) throws Exception {
        String user = AccountApi.user(s, r);
        if (user == null) return StubServer.envelope(410, "登录已失效，请重新登录", null, null);
        Map<String, List<Map<String, Object>>> all = key.equals("passengers") ? passengers(s) : s.state(key, ConcurrentHashMap::new);
        List<Map<String, Object>> list = all.computeIfAbsent(user, k -> new ArrayList<>());
        synchronized (list) {
            return c.apply(list);
        }
    }

    private static Map<String, Object> addPassenger(List<Map<String, Object>> list, Map<String, Object> p) {
        String refused = refusePassenger(list, p, null);
        if (refused != null) return StubServer.envelope(400, refused, null, null);
        p.put("pId", nextId(list, "pId"));
        list.add(p);
        return StubServer.envelope(200, "", null, null);
    }

    /** Why the backend would not keep the passenger (as the one it replaces, if any), or null. */
    private static String refusePassenger(List<Map<String, Object>> list, Map<String, Object> p, Map<String, Object> replaced) {
        for (String f : new String[]{"realName", "idType", "idNo"}) {
            if (String.valueOf(p.getOrDefault(f, "")).trim().isEmpty()) return "乘客信息不完整：缺少" + f;
        }
        for (Map<String, Object> other : list) {
            if (other != replaced && String.valueOf(other.get("idType")).equals(p.get("idType"))
                    && String.valueOf(other.get("idNo")).equalsIgnoreCase(String.valueOf(p.get("idNo")))) {
                return "证件号码为" + p.get("idNo") + "的乘客已存在";
            }
        }
        return null;
    }

    private static String refuseAddress(Map<String, Object> a) {
        for (String f : new String[]{"name", "mobile", "addr"}) {
            if (String.valueOf(a.getOrDefault(f, "")).trim().isEmpty()) return "地址信息不完整：缺少" + f;
        }
        return null;
    }

    /** The given fields that have a value, as text. */
    private static Map<String, Object> copy(Map<?, ?> from, String[] fields) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : fields) {
            if (from.get(f) != null) m.put(f, String.valueOf(from.get(f)));
        }
        return m;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String idKey, String id) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(idKey)).equals(id)) return m;
        }
        return null;
    }

    private static int nextId(List<Map<String, Object>> list, String idKey) {
        int max = 0;
        for (Map<String, Object> m : list) max = Math.max(max, Integer.parseInt(String.valueOf(m.get(idKey))));
        return max + 1;
    }
}
