package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement backend paths: coupons (train and flight), awards and wallet balance of each account.
 * An account first seen gets what coupons.json lists, its dates counted from that moment. A coupon's
 * status is worked out when asked: 2 usable, 0 expired (its invalid time has passed), 3 used; an
 * award's is 1, or 5 once expired. Only expired ones can be deleted. The file's exchange codes each
 * make one coupon of their product, once.
 */
final class CouponApi {

    static final String TRAIN = "service.example";
    static final long DAY = 86400000L;

    private CouponApi() {
    }

    /** One account's holdings. */
    static final class Holdings {
        final String user;
        final List<Map<String, Object>> train = new ArrayList<>();
        final List<Map<String, Object>> flight = new ArrayList<>();
        final List<Map<String, Object>> awards = new ArrayList<>();
        String balance;
        boolean activated;

        Holdings(String user) {
            this.user = user;
        }

        List<Map<String, Object>> coupons(String product) {
            return "flight".equals(product) ? flight : train;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data() {
        try {
            return StubServer.JSON.readValue(StubServer.data("coupons.json"), Map.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The holdings of the account the request is made for (seeded on first use), or null when not signed in. */
    @SuppressWarnings("unchecked")
    static Holdings holdings(StubServer s, StubServer.Request r) {
        String user = AccountApi.user(s, r);
        if (user == null) return null;
        Map<String, Holdings> all = s.state("coupons", ConcurrentHashMap::new);
        return all.computeIfAbsent(user, u -> {
            Map<String, Object> d = data();
            Holdings h = new Holdings(u);
            long now = System.currentTimeMillis();
            for (String product : new String[]{"train", "flight"}) {
                for (Map<String, Object> t : (List<Map<String, Object>>) d.get(product)) {
                    h.coupons(product).add(coupon(s, u, t, now));
                }
            }
            for (Map<String, Object> t : (List<Map<String, Object>>) d.get("awards")) {
                Map<String, Object> a = new LinkedHashMap<>(t);
                int days = (Integer) a.remove("days");
                a.put("createTime", days < 0 ? now + (days - 30) * DAY : now - DAY);
                a.put("assignTime", a.get("createTime"));
                a.put("invalidTime", now + days * DAY);
                a.put("status", 1);
                a.put("userName", u);
                h.awards.add(a);
            }
            h.balance = (String) d.get("balance");
            h.activated = Boolean.TRUE.equals(d.get("activated"));
            return h;
        });
    }

    /** A coupon made from a template of the data file: valid from now for its "days". */
    static Map<String, Object> coupon(StubServer s, String user, Map<String, Object> t, long now) {
        AtomicLong seq = s.state("couponSeq", AtomicLong::new);
        Map<String, Object> c = new LinkedHashMap<>(t);
        int days = (Integer) c.remove("days");
        c.remove("product");
        c.put("id", String.valueOf(1000 + seq.incrementAndGet()));
        c.put("accountId", user);
        c.put("assignTime", days < 0 ? now + (days - 30) * DAY : now - DAY);
        c.put("invalidTime", now + days * DAY);
        c.putIfAbsent("status", 2);
        return c;
    }

    /** The coupon as the app gets it: a usable coupon past its invalid time is expired (0). */
    static Map<String, Object> shown(Map<String, Object> c, long now) {
        Map<String, Object> out = new LinkedHashMap<>(c);
        if ((Integer) c.get("status") == 2 && ((Number) c.get("invalidTime")).longValue() < now) out.put("status", 0);
        return out;
    }

    static Map<String, Object> shownAward(Map<String, Object> a, long now) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        if (((Number) a.get("invalidTime")).longValue() < now) out.put("status", 5);
        return out;
    }

    /** The product's coupons in the state asked: "" all, "1" usable, "0" expired. */
    static List<Map<String, Object>> list(Holdings h, String product, String status) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (h) {
            for (Map<String, Object> c : h.coupons(product)) {
                Map<String, Object> v = shown(c, now);
                int st = (Integer) v.get("status");
                if (status.isEmpty() || ("1".equals(status) && st == 2) || ("0".equals(status) && st == 0)) out.add(v);
            }
        }
        return out;
    }

    static List<Map<String, Object>> awards(Holdings h) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (h) {
            for (Map<String, Object> a : h.awards) out.add(shownAward(a, now));
        }
        return out;
    }

    /** Items of a page (page numbers from 1, less counts as 1). */
    static <T> List<T> page(List<T> all, String pageNo, String pageSize, int defaultSize) {
        return StubServer.page(all, parse(pageNo, 1), parse(pageSize, defaultSize));
    }

    private static int parse(String v, int def) {
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Exchanges a code for a coupon of the product; the answer's retdesc tells a refusal. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> assign(StubServer s, Holdings h, String product, String code, String key) {
        code = code == null ? "" : code.trim().toUpperCase();
        Map<String, Object> template = (Map<String, Object>) ((Map<String, Object>) data().get("codes")).get(code);
        Set<String> used = s.state("usedCodes", ConcurrentHashMap::newKeySet);
        if (template == null) return StubServer.envelope(404, "兑换码不存在", null, null);
        if (!product.equals(template.get("product"))) {
            return StubServer.envelope(405, "flight".equals(product) ? "该兑换码不能兑换机票红包" : "该兑换码不能兑换火车票红包", null, null);
        }
        if (!used.add(code)) return StubServer.envelope(406, "该兑换码已被使用", null, null);
        Map<String, Object> c;
        synchronized (h) {
            c = coupon(s, h.user, template, System.currentTimeMillis());
            h.coupons(product).add(c);
        }
        return StubServer.envelope(200, "兑换成功", key, c);
    }

    /** Deletes the expired coupons (type 1) or awards (type 2) whose codes codeList names. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> delete(Holdings h, String product, StubServer.Request r, String key) {
        List<Map<String, Object>> asked;
        try {
            asked = StubServer.JSON.readValue(r.param("codeList", ""), List.class);
        } catch (java.io.IOException e) {
            return StubServer.envelope(400, "codeList有误", null, null);
        }
        boolean awards = "2".equals(r.param("type"));
        List<Map<String, Object>> from = awards ? h.awards : h.coupons(product);
        List<Map<String, Object>> deleted = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (h) {
            for (Map<String, Object> a : asked) {
                for (Iterator<Map<String, Object>> it = from.iterator(); it.hasNext(); ) {
                    Map<String, Object> item = it.next();
                    boolean expired = awards ? (Integer) shownAward(item, now).get("status") == 5 : (Integer) shown(item, now).get("status") == 0;
                    if (item.get(awards ? "code" : "id").equals(a.get("code")) && expired) {
                        it.remove();
                        deleted.add(a);
                    }
                }
            }
        }
        if (deleted.isEmpty()) return StubServer.envelope(409, awards ? "只能删除已过期的奖品" : "只能删除已过期的红包", null, null);
        return StubServer.envelope(200, "删除成功", key, deleted);
    }

    /** Runs the handler for the signed-in account, or answers 410. */
    interface Signed {
        Object handle(Holdings h, StubServer.Request r) throws Exception;
    }

    private static void on(StubServer s, String host, String path, Signed handler) {
        s.on(host, path, r -> {
            Holdings h = holdings(s, r);
            return h == null ? StubServer.envelope(410, "请先登录", null, null) : handler.handle(h, r);
        });
    }

    static void register(StubServer s) {
        // train side: answers carry their payload under "object"
        on(s, TRAIN, "/m/order/code_list.do", (h, r) -> StubServer.envelope(200, "", "object",
                page(list(h, "train", r.param("status", "")), r.param("page_no"), r.param("page_size"), 20)));
        on(s, TRAIN, "/m/order/available_code.do", (h, r) -> StubServer.envelope(200, "", "object", list(h, "train", "1")));
        on(s, TRAIN, "/m/order/assign_code.do", (h, r) -> assign(s, h, "train", r.param("code"), "object"));
        on(s, TRAIN, "/m/order/coupon/delete", (h, r) -> delete(h, "train", r, "object"));
        on(s, TRAIN, "/m/coupon/queryOtherProductCoupon.do", (h, r) -> StubServer.envelope(200, "", "object", awards(h)));
        on(s, TRAIN, "/order/queryBalance.do", (h, r) -> {
            Map<String, Object> m = StubServer.envelope(200, "", "object", h.balance);
            m.put("activated", h.activated);
            return m;
        });
        // air side: under "data"
        on(s, AirApi.HOST, "/encrypt/login/coupon/code_list.do", (h, r) -> {
            List<Map<String, Object>> all = list(h, "flight", r.param("status", ""));
            List<Map<String, Object>> items = page(all, r.param("page_no"), r.param("page_size"), 20);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("pageNo", Math.max(1, parse(r.param("page_no"), 1)));
            info.put("pageSize", parse(r.param("page_size"), 20));
            info.put("totalCount", all.size());
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("paginationInfo", info);
            page.put("list", items);
            return StubServer.envelope(200, "", "data", page);
        });
        on(s, AirApi.HOST, "/encrypt/login/coupon/available_code.do", (h, r) -> StubServer.envelope(200, "", "data", list(h, "flight", "1")));
        on(s, AirApi.HOST, "/encrypt/login/coupon/assign_code.do", (h, r) -> assign(s, h, "flight", r.param("code"), "data"));
        on(s, AirApi.HOST, "/encrypt/login/coupon/delete.do", (h, r) -> delete(h, "flight", r, "data"));
        on(s, AirApi.HOST, "/encrypt/login/m/coupon/other/query.do", (h, r) -> StubServer.envelope(200, "", "data",
                page(awards(h), r.param("page_no"), r.param("page_size"), 20)));
    }
}
