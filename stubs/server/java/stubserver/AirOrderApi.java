/*
 * Keeps each account's orders in the server's shared state "airOrders", one synchronized list per
 * account, and runs every signed-in handler through on(), which checks the login_id/login_token
 * pair and then holds that list's lock for the whole call, so that a handler's reads and changes
 * of one account's orders don't interleave; payPage and specialFares take no sign-in. An unpaid
 * order is not closed by a timer: closeIfExpired marks it closed only when find or list reaches it
 * after its preCloseTime. Order ids are the current epoch second modulo 10^8, times 100, plus a
 * shared counter modulo 100; the flight order id is that id followed by "1", and item ids follow
 * it with their index.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement backend paths: flight orders of each account. addOrder prices the order from the
 * flight's cabin (AirApi's flights and rules) for each passenger, with the insurance and the
 * delivery; pay takes the chosen coupon (CouponApi's) off and answers the address of this
 * server's pay page (payment itself is a pay service and is not rebuilt: the order stays unpaid
 * until it closes 30 minutes after it was placed). listOrder pages an account's orders by whether
 * their flight has left; cancel, delete, refund (returnTicket) and reschedule change the stored
 * orders. The special fares are the cheapest cabin of each route in each month asked.
 */
final class AirOrderApi {

    static final String HOST = AirApi.HOST;
    static final String PAY_PAGE = "/m/pay/cashier.html";
    static final long PAY_MINUTES = 30;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    /** Cabins below this discount can't be refunded or rescheduled. */
    static final float MIN_CHANGE_DISCOUNT = 0.35f;
    static final String[] REASONS = {"行程改变", "航班延误或取消", "重复购票", "身份信息填写错误"};

    private AirOrderApi() {
    }

    /** The orders of each account, newest first; each is an NTFOrderListItem as JSON. */
    static List<Map<String, Object>> orders(StubServer s, String user) {
        Map<String, List<Map<String, Object>>> all = s.state("airOrders", ConcurrentHashMap::new);
        return all.computeIfAbsent(user, u -> Collections.synchronizedList(new ArrayList<>()));
    }

    interface Signed {
        Object handle(String user, StubServer.Request r) throws Exception;
    }

    private static void on(StubServer s, String path, Signed handler) {
        s.on(HOST, path, r -> {
            String user = AccountApi.user(s, r);
            if (user == null) return StubServer.envelope(410, "登录已失效，请重新登录", null, null);
            synchronized (orders(s, user)) {
                return handler.handle(user, r);
            }
        });
    }

    static void register(StubServer s) {
        on(s, "/encrypt/login/m/order/addOrder.do", (u, r) -> addOrder(s, u, r));
        on(s, "/encrypt/login/m/order/pay.do", (u, r) -> pay(s, u, r));
        on(s, "/encrypt/login/m/order/listOrder.do", (u, r) -> list(s, u, r));
        on(s, "/encrypt/login/m/order/cancel.do", (u, r) -> {
            Map<String, Object> o = find(s, u, r.param("gorderId"));
            if (o == null) return StubServer.envelope(404, "订单不存在", null, null);
            if (status(gorder(o)) != 0) return StubServer.envelope(602, "订单状态已变化，无法取消", null, null);
            setStatus(o, 5);
            return StubServer.envelope(200, "取消成功", "data", gorder(o).get("id"));
        });
        on(s, "/encrypt/login/m/order/delete.do", (u, r) -> {
            Map<String, Object> o = find(s, u, r.param("gorderId"));
            if (o == null) return StubServer.envelope(404, "订单不存在", null, null);
            if (status(gorder(o)) != 5) return StubServer.envelope(602, "只能删除已关闭的订单", null, null);
            orders(s, u).remove(o);
            return StubServer.envelope(200, "删除成功", null, null);
        });
        on(s, "/encrypt/login/m/order/returnReason.do", (u, r) -> {
            List<Map<String, Object>> reasons = new ArrayList<>();
            for (int i = 0; i < REASONS.length; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("whyId", r.param("type", "1") + "0" + (i + 1));
                m.put("whyText", REASONS[i] + ("1".equals(r.param("type")) ? "，申请改签" : ""));
                m.put("whyValue", REASONS[i]);
                reasons.add(m);
            }
            return StubServer.envelope(200, "", "data", reasons);
        });
        on(s, "/encrypt/login/m/order/returnTicket.do", (u, r) -> returnTicket(s, u, r));
        on(s, "/encrypt/login/m/order/reschduleTicket.do", (u, r) -> reschedule(s, u, r));
        s.on(HOST, "/m/querySpecialclassPriceByMonths.do", AirOrderApi::specialFares);
        s.on("api.example", "/m/serverTime.do",
                r -> StubServer.envelope(200, "", "data", String.valueOf(System.currentTimeMillis() / 1000)));
        s.on(HOST, PAY_PAGE, r -> payPage(s, r));
    }

    // ---- placing an order

    /** The flight a seat's orderStr ("CA1501|2024-05-01|Y") names, as AirApi sells it, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> flight(String orderStr) {
        String[] parts = orderStr == null ? new String[0] : orderStr.split("\\|");
        if (parts.length < 3) return null;
        LocalDate day;
        try {
            day = LocalDate.parse(parts[1], DAY);
        } catch (RuntimeException e) {
            return null;
        }
        Map<String, Object> d = AirApi.data();
        for (Map<String, Object> f : (List<Map<String, Object>>) d.get("flights")) {
            if (!parts[0].equals(f.get("airNo"))) continue;
            String from = cityOf(d, (String) f.get("from"));
            String to = cityOf(d, (String) f.get("to"));
            for (Map<String, Object> t : AirApi.tickets(from, to, day, parts[0])) {
                for (Map<String, Object> seat : (List<Map<String, Object>>) t.get("seats")) {
                    if (parts[2].equals(seat.get("name"))) {
                        t.put("seat", seat);
                        return t;
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static String cityOf(Map<String, Object> d, String airport) {
        for (Map<String, Object> c : (List<Map<String, Object>>) d.get("cities")) {
            if (((Map<String, String>) c.get("airports")).containsKey(airport)) return (String) c.get("cityCode");
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> rules() {
        return (Map<String, Object>) AirApi.data().get("rules");
    }

    static float num(Object o) {
        return o instanceof Number ? ((Number) o).floatValue() : o == null || o.toString().isEmpty() ? 0 : Float.parseFloat(o.toString());
    }

    static String decode(String text) {
        return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
    }

    /** The seat price and the taxes of a passenger type ("0" adult, "1" child, "2" infant). */
    static float[] fare(Map<String, Object> t, String type) {
        @SuppressWarnings("unchecked")
        Map<String, Object> seat = (Map<String, Object>) t.get("seat");
        if ("1".equals(type)) return new float[] {num(seat.get("childSeatPrice")), num(t.get("childBaf"))};
        if ("2".equals(type)) return new float[] {num(seat.get("infSeatPrice")), num(t.get("infBaf"))};
        return new float[] {num(seat.get("seatPrice")), num(t.get("airportTax")) + num(t.get("baf"))};
    }

    @SuppressWarnings("unchecked")
    static Object addOrder(StubServer s, String user, StubServer.Request r) throws Exception {
        List<Map<String, Object>> passengers;
        try {
            passengers = StubServer.JSON.readValue(decode(r.param("passengers", "")), List.class);
        } catch (RuntimeException | java.io.IOException e) {
            passengers = null;
        }
        if (passengers == null || passengers.isEmpty()) return StubServer.envelope(702, "乘客信息有误，请重新填写", null, null);
        Map<String, Object> t = flight(r.param("orderStr"));
        if (t == null) return StubServer.envelope(700, "该航班已停售，请重新选择航班", null, null);
        Map<String, Object> seat = (Map<String, Object>) t.get("seat");
        if (num(seat.get("count")) < passengers.size()) {
            return StubServer.envelope(701, "该舱位余票不足，请选择其他舱位", null, null);
        }
        String flightNo = t.get("airline") + "" + t.get("airNo");
        for (Map<String, Object> p : passengers) {
            for (Map<String, Object> o : orders(s, user)) {
                Map<String, Object> f = flights(o).get(0);
                int st = status(gorder(o));
                boolean held = st != 5 && (st != 0 || timeLeft(gorder(o)) > 0);
                if (held && flightNo.equals(info(f).get("airline") + "" + info(f).get("airNo"))
                        && info(f).get("departTime").equals(departMillis(t)) && hasPassenger(f, (String) p.get("idNo"))) {
                    return StubServer.envelope(703, p.get("realName") + "已预订过该航班，请勿重复下单", null, null);
                }
            }
        }
        String delivery = r.param("insuranceBill", "");
        String address = r.param("contactAddr", "");
        if (!delivery.isEmpty() && address.isEmpty()) return StubServer.envelope(702, "请填写配送地址", null, null);

        Map<String, Object> rules = rules();
        float insurance = num(rules.get("insurancePrice"));
        float preferential = num(rules.get("insurancePreferentialAmount"));
        float freight = delivery.isEmpty() ? 0 : num(rules.get("freight"));
        AtomicLong seq = s.state("airOrderSeq", AtomicLong::new);
        long now = System.currentTimeMillis();
        String gorderId = String.valueOf(now / 1000 % 100000000L * 100 + seq.incrementAndGet() % 100);
        String orderId = gorderId + "1";
        float amount = freight;
        float discount = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> p : passengers) {
            String type = p.get("userType") == null ? "0" : p.get("userType").toString();
            float[] fare = fare(t, type);
            int insured = (int) num(p.get("insuranceNum"));
            amount += fare[0] + fare[1] + insured * insurance;
            discount += insured > 0 ? Math.min(preferential, fare[0]) : 0;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", orderId + items.size());
            item.put("orderId", orderId);
            item.put("gorderId", gorderId);
            item.put("createTime", now);
            item.put("buyCount", 1);
            item.put("skuId", String.valueOf(insured));
            item.put("unitPrice", fare[0]);
            item.put("itemOrderAmount", fare[0] + fare[1] + insured * insurance);
            item.put("itemInnerOrigin", p.get("realName") + "," + type + "," + p.get("idNo") + "," + p.get("idType"));
            item.put("refundStatus", 0);
            item.put("exchangeStatus", 0);
            item.put("isItemStoreReleased", 0);
            item.put("goodsAttribute", "");
            items.add(item);
        }
        String[] contact = r.param("contactorInfo", "").split(",", 2);
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("id", gorderId);
        g.put("buyAccountId", user);
        g.put("gorderTime", now);
        g.put("preCloseTime", now + PAY_MINUTES * 60000L);
        g.put("gorderAmount", amount);
        g.put("originalGpayAmount", amount - discount);
        g.put("gpayAmount", amount - discount);
        g.put("gsaveAmount", discount);
        g.put("totalLogisticsAmount", freight);
        g.put("gorderStatus", 0);
        g.put("goodsName", t.get("departureCityName") + "-" + t.get("arriveCityName") + " " + flightNo);
        g.put("receiverPhone", contact.length > 1 ? contact[1] : contact[0]);
        g.put("shippingAddress", delivery.isEmpty() ? "" : shippingAddress(decode(address)) + "," + delivery);
        g.put("parentGorderId", null);
        g.put("codeId", "");
        g.put("payUrl", "http://" + HOST + PAY_PAGE + "?gorderId=" + gorderId);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("gorder", g);
        order.put("orderFlightList", new ArrayList<>(List.of(flightItem(t, gorderId, orderId, user, now, amount, items))));
        orders(s, user).add(0, order);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("gorderId", gorderId);
        result.put("gorderAmount", amount);
        result.put("adultSeatPrice", seat.get("seatPrice"));
        result.put("childSeatPrice", seat.get("childSeatPrice"));
        result.put("infSeatPrice", seat.get("infSeatPrice"));
        return StubServer.envelope(200, "", "data", result);
    }

    /** The delivery address as the order shows it: name, mobile, place and street, lines parted by "|". */
    @SuppressWarnings("unchecked")
    static String shippingAddress(String json) throws java.io.IOException {
        Map<String, Object> a = StubServer.JSON.readValue(json, Map.class);
        String place = "";
        for (String k : new String[] {"province", "city", "district", "addr"}) {
            if (a.get(k) != null && !place.endsWith(a.get(k).toString())) place += a.get(k);
        }
        return a.get("name") + "|" + a.get("mobile") + "|" + place + (a.get("zipCode") == null || a.get("zipCode").toString().isEmpty() ? "" : "(" + a.get("zipCode") + ")");
    }

    static long departMillis(Map<String, Object> t) {
        return millis((String) t.get("departureDate"), (String) t.get("departTime"), 0);
    }

    static long millis(String day, String time, int plusDays) {
        return LocalDateTime.parse(day + "T" + time).plusDays(plusDays).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> flightItem(Map<String, Object> t, String gorderId, String orderId, String user, long now,
            float amount, List<Map<String, Object>> items) {
        Map<String, Object> seat = (Map<String, Object>) t.get("seat");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", orderId);
        o.put("gorderId", gorderId);
        o.put("buyAccountId", user);
        o.put("orderTime", now);
        o.put("orderAmount", amount);
        o.put("orderStatus", 0);
        o.put("merchantName", seat.getOrDefault("merchantName", "trip"));
        o.put("merchantProtocol", seat.getOrDefault("merchantName", "trip"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", orderId);
        info.put("orderId", orderId);
        for (String k : new String[] {"airline", "airNo", "departureAirport", "arriveAirport", "planeType", "meal"}) {
            info.put(k, t.get(k));
        }
        info.put("airlineChineseName", t.get("airlineName"));
        info.put("departureCity", t.get("departureCityName"));
        info.put("arriveCity", t.get("arriveCityName"));
        info.put("departureCityCode", t.get("departureCity"));
        info.put("arriveCityCode", t.get("arriveCity"));
        long depart = departMillis(t);
        long arrive = millis((String) t.get("departureDate"), (String) t.get("arriveTime"), 0);
        info.put("departTime", depart);
        info.put("arriveTime", arrive < depart ? arrive + 86400000L : arrive);
        info.put("departureTerminal", t.get("departureCityPassengerTerminal"));
        info.put("arriveTerminal", t.get("arrivalCityPassengerTerminal"));
        info.put("seatName", seat.get("name"));
        info.put("seatChineseName", seat.get("seatName"));
        info.put("departureTax", t.get("airportTax"));
        info.put("fuelTax", t.get("baf"));
        info.put("childFuelTax", num(t.get("childBaf")));
        info.put("infFuelTax", num(t.get("infBaf")));
        info.put("seatPrice", seat.get("seatPrice"));
        info.put("childSeatPrice", seat.get("childSeatPrice"));
        info.put("infSeatPrice", seat.get("infSeatPrice"));
        info.put("description", num(seat.get("discount")) < MIN_CHANGE_DISCOUNT ? "该舱位不得退票、改签"
                : "起飞前2小时以上退票收取票面价10%的退票费，改签免费");
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("orderId", orderId);
        extra.put("gorderId", gorderId);
        extra.put("discount", seat.get("discount"));
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("order", o);
        f.put("orderFlightInfo", info);
        f.put("orderItemList", items);
        f.put("shopItemExtraList", new ArrayList<>(List.of(extra)));
        return f;
    }

    // ---- the stored orders

    @SuppressWarnings("unchecked")
    static Map<String, Object> gorder(Map<String, Object> o) {
        return o == null ? null : (Map<String, Object>) o.get("gorder");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> flights(Map<String, Object> o) {
        return (List<Map<String, Object>>) o.get("orderFlightList");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> info(Map<String, Object> flight) {
        return (Map<String, Object>) flight.get("orderFlightInfo");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> items(Map<String, Object> flight) {
        return (List<Map<String, Object>>) flight.get("orderItemList");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> order(Map<String, Object> flight) {
        return (Map<String, Object>) flight.get("order");
    }

    static boolean hasPassenger(Map<String, Object> flight, String idNo) {
        for (Map<String, Object> item : items(flight)) {
            String[] f = ((String) item.get("itemInnerOrigin")).split(",");
            if (f.length > 2 && f[2].equals(idNo) && num(item.get("refundStatus")) == 0) return true;
        }
        return false;
    }

    /** The order's status: 0 unpaid, 2 issued, 5 closed, 6/9 a reschedule being made or to pay. */
    static int status(Map<String, Object> g) {
        return (int) num(g.get("gorderStatus"));
    }

    static long timeLeft(Map<String, Object> g) {
        return ((Number) g.get("preCloseTime")).longValue() - System.currentTimeMillis();
    }

    static void setStatus(Map<String, Object> o, int status) {
        gorder(o).put("gorderStatus", status);
        for (Map<String, Object> f : flights(o)) order(f).put("orderStatus", status);
    }

    static Map<String, Object> find(StubServer s, String user, String gorderId) {
        for (Map<String, Object> o : orders(s, user)) {
            closeIfExpired(o);
            if (gorder(o).get("id").equals(gorderId)) return o;
        }
        return null;
    }

    /** An unpaid order whose pay time has run out is closed (5) from then on. */
    static void closeIfExpired(Map<String, Object> o) {
        if (status(gorder(o)) == 0 && timeLeft(gorder(o)) <= 0) setStatus(o, 5);
    }

    /** The flight order (NTFOrder) with this id, and its order. */
    static Map<String, Object>[] flightOrder(StubServer s, String user, String orderId) {
        for (Map<String, Object> o : orders(s, user)) {
            for (Map<String, Object> f : flights(o)) {
                if (order(f).get("id").equals(orderId)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object>[] found = new Map[] {o, f};
                    return found;
                }
            }
        }
        return null;
    }

    // ---- pay

    @SuppressWarnings("unchecked")
    static Object pay(StubServer s, String user, StubServer.Request r) {
        Map<String, Object> o = find(s, user, r.param("gorderId"));
        if (o == null) return StubServer.envelope(404, "订单不存在", null, null);
        Map<String, Object> g = gorder(o);
        if (status(g) == 5) return StubServer.envelope(601, "订单已关闭，请重新下单", null, null);
        if (status(g) != 0) return StubServer.envelope(201, "订单已支付", "data", g.get("id"));
        String codeId = r.param("codeId", "");
        if (!codeId.isEmpty() && !codeId.equals(g.get("codeId"))) {
            Map<String, Object> coupon = null;
            CouponApi.Holdings h = CouponApi.holdings(s, r);
            synchronized (h) {
                for (Map<String, Object> c : h.flight) {
                    if (codeId.equals(c.get("id"))) coupon = c;
                }
                long now = System.currentTimeMillis();
                if (coupon == null || (Integer) CouponApi.shown(coupon, now).get("status") != 2) {
                    return StubServer.envelope(605, "红包不可用，请重新选择", null, null);
                }
                // the coupon covers the tickets only: not the insurance nor the delivery
                float tickets = num(g.get("originalGpayAmount")) - num(g.get("totalLogisticsAmount"));
                for (Map<String, Object> f : flights(o)) {
                    for (Map<String, Object> item : items(f)) tickets -= num(item.get("skuId")) * num(rules().get("insurancePrice"));
                }
                if (num(coupon.get("buyAmountLimit")) > tickets + num(g.get("totalLogisticsAmount"))) {
                    return StubServer.envelope(606, "机票金额满" + coupon.get("buyAmountLimit") + "元才可使用该红包", null, null);
                }
                float off = Math.min(num(coupon.get("codeAmount")), tickets);
                coupon.put("status", 3);
                g.put("codeId", codeId);
                g.put("gsaveAmount", num(g.get("gsaveAmount")) + off);
                g.put("gpayAmount", num(g.get("gpayAmount")) - off);
            }
        }
        String url = "http://" + HOST + PAY_PAGE + "?gorderId=" + g.get("id") + "&payMethod=" + r.param("payMethod", "");
        g.put("payUrl", url);
        return StubServer.envelope(200, "", "data", url);
    }

    /** The pay page of an order: what is to be paid; paying is the pay service's part. */
    static Object payPage(StubServer s, StubServer.Request r) {
        Map<String, Object> found = null;
        String id = r.param("gorderId", "");
        Map<String, List<Map<String, Object>>> all = s.state("airOrders", ConcurrentHashMap::new);
        for (List<Map<String, Object>> list : all.values()) {
            synchronized (list) {
                for (Map<String, Object> o : list) {
                    if (id.equals(gorder(o).get("id"))) found = gorder(o);
                }
            }
        }
        String body = found == null ? "<p>订单不存在</p>"
                : "<h3>机票订单支付</h3><p>订单号：" + id + "</p><p>" + found.get("goodsName") + "</p><p>应付金额：¥"
                + String.format("%.2f", num(found.get("gpayAmount"))) + "</p><p>请在" + PAY_MINUTES + "分钟内完成支付</p>";
        return StubServer.Raw.text("text/html; charset=utf-8",
                "<html><head><title>机票支付</title></head><body>" + body + "</body></html>");
    }

    // ---- list

    static Object list(StubServer s, String user, StubServer.Request r) {
        String gorderId = r.param("gorder_id", "");
        boolean history = "1".equals(r.param("departure_status"));
        long now = System.currentTimeMillis();
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> o : orders(s, user)) {
            closeIfExpired(o);
            long depart = ((Number) info(flights(o).get(0)).get("departTime")).longValue();
            if (!gorderId.isEmpty() ? gorderId.equals(gorder(o).get("id")) : history == (depart <= now)) chosen.add(o);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        int size = (int) Math.max(1, num(r.param("page_size", "8")));
        page.put("result", StubServer.page(chosen, (int) num(r.param("page_no", "1")), size));
        page.put("totalCount", chosen.size());
        page.put("totalPage", (chosen.size() + size - 1) / size);
        return StubServer.envelope(200, "", "data", page);
    }

    // ---- refund and reschedule

    /** The items of a flight order that the comma list of ids names, if all are issued and unchanged. */
    static List<Map<String, Object>> changeable(Map<String, Object> flight, String itemIds) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (num(order(flight).get("orderStatus")) != 2) return null;
        for (String id : itemIds.split(",")) {
            for (Map<String, Object> item : items(flight)) {
                if (item.get("id").equals(id)) {
                    if (num(item.get("refundStatus")) != 0 || num(item.get("exchangeStatus")) != 0) return null;
                    out.add(item);
                }
            }
        }
        return out.isEmpty() ? null : out;
    }

    @SuppressWarnings("unchecked")
    static float discount(Map<String, Object> flight) {
        return num(((List<Map<String, Object>>) flight.get("shopItemExtraList")).get(0).get("discount"));
    }

    static Object returnTicket(StubServer s, String user, StubServer.Request r) {
        Map<String, Object>[] found = flightOrder(s, user, r.param("orderId", ""));
        if (found == null) return StubServer.envelope(404, "订单不存在", null, null);
        if (discount(found[1]) < MIN_CHANGE_DISCOUNT) return StubServer.envelope(600, "该舱位不可退票", null, null);
        List<Map<String, Object>> items = changeable(found[1], r.param("orderItemId", ""));
        if (items == null) return StubServer.envelope(602, "订单状态已经改变", null, null);
        for (Map<String, Object> item : items) {
            item.put("refundStatus", 1);
            item.put("refundAmount", num(item.get("itemOrderAmount")) - 0.1f * num(item.get("unitPrice")));
        }
        return StubServer.envelope(200, "", null, null);
    }

    /** A reschedule makes a new order on the new flight for the passengers, paying the difference. */
    @SuppressWarnings("unchecked")
    static Object reschedule(StubServer s, String user, StubServer.Request r) {
        Map<String, Object> t = flight(r.param("orderStr"));
        String itemIds = r.param("orderItemId", "");
        List<Map<String, Object>[]> changed = new ArrayList<>();
        List<Map<String, Object>> moved = new ArrayList<>();
        for (String orderId : r.param("orderIds", "").split(",")) {
            Map<String, Object>[] found = flightOrder(s, user, orderId);
            if (found == null) return StubServer.envelope(602, "订单状态已经改变", null, null);
            if (discount(found[1]) < MIN_CHANGE_DISCOUNT) return StubServer.envelope(604, "该舱位不可改签", null, null);
            List<Map<String, Object>> items = new ArrayList<>();
            for (String id : itemIds.split(",")) {
                for (Map<String, Object> item : items(found[1])) {
                    if (item.get("id").equals(id)) items.add(item);
                }
            }
            if (changeable(found[1], itemIds.isEmpty() ? "" : String.join(",", ids(items))) == null) {
                return StubServer.envelope(602, "订单状态已经改变", null, null);
            }
            moved.addAll(items);
            changed.add(found);
        }
        if (moved.isEmpty()) return StubServer.envelope(602, "订单状态已经改变", null, null);
        if (t == null || num(((Map<String, Object>) t.get("seat")).get("count")) < moved.size()) {
            return StubServer.envelope(605, "所选航班舱位不足，请选择其他航班", null, null);
        }
        Map<String, Object> old = changed.get(0)[0];
        long now = System.currentTimeMillis();
        AtomicLong seq = s.state("airOrderSeq", AtomicLong::new);
        String gorderId = String.valueOf(now / 1000 % 100000000L * 100 + seq.incrementAndGet() % 100);
        String orderId = gorderId + "1";
        float difference = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : moved) {
            String type = ((String) item.get("itemInnerOrigin")).split(",")[1];
            difference += Math.max(0, fare(t, type)[0] - num(item.get("unitPrice")));
            item.put("isItemStoreReleased", 2);
            item.put("exchangeStatus", 1);
            Map<String, Object> copy = new LinkedHashMap<>(item);
            copy.put("id", orderId + items.size());
            copy.put("orderId", orderId);
            copy.put("gorderId", gorderId);
            copy.put("unitPrice", fare(t, type)[0]);
            copy.put("isItemStoreReleased", 0);
            copy.put("exchangeStatus", 0);
            copy.put("goodsAttribute", "");
            items.add(copy);
        }
        Map<String, Object> g = new LinkedHashMap<>(gorder(old));
        g.put("id", gorderId);
        g.put("parentGorderId", gorder(old).get("id"));
        g.put("gorderTime", now);
        g.put("preCloseTime", now + PAY_MINUTES * 60000L);
        for (String k : new String[] {"gorderAmount", "originalGpayAmount", "gpayAmount"}) g.put(k, difference);
        g.put("gsaveAmount", 0);
        g.put("gorderStatus", difference > 0 ? 9 : 6);
        g.put("goodsName", t.get("departureCityName") + "-" + t.get("arriveCityName") + " " + t.get("airline") + t.get("airNo"));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("gorder", g);
        Map<String, Object> f = flightItem(t, gorderId, orderId, user, now, difference, items);
        order(f).put("orderStatus", g.get("gorderStatus"));
        order.put("orderFlightList", new ArrayList<>(List.of(f)));
        orders(s, user).add(0, order);
        return StubServer.envelope(200, "", null, null);
    }

    static List<String> ids(List<Map<String, Object>> items) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> item : items) out.add((String) item.get("id"));
        return out;
    }

    // ---- special fares

    /**
     * For each route from the one city to the other (any city where one is not given) and each
     * month asked (the next five where none is), the cheapest cabin with seats on a day of that
     * month, cheapest first; paged.
     */
    @SuppressWarnings("unchecked")
    static Object specialFares(StubServer.Request r) {
        String from = r.param("departureCity", "");
        String to = r.param("arriveCity", "");
        List<YearMonth> months = new ArrayList<>();
        for (String m : r.param("departureMonths", "").split(",")) {
            try {
                if (!m.isEmpty()) months.add(YearMonth.parse(m.length() > 7 ? m.substring(0, 7) : m, MONTH));
            } catch (RuntimeException e) {
                return StubServer.envelope(400, "出发月份有误", null, null);
            }
        }
        if (months.isEmpty()) {
            for (int i = 0; i < 5; i++) months.add(YearMonth.now().plusMonths(i));
        }
        Map<String, Object> d = AirApi.data();
        List<String[]> routes = new ArrayList<>();
        for (Map<String, Object> f : (List<Map<String, Object>>) d.get("flights")) {
            String[] route = {cityOf(d, (String) f.get("from")), cityOf(d, (String) f.get("to"))};
            if ((from.isEmpty() || from.equals(route[0])) && (to.isEmpty() || to.equals(route[1]))
                    && routes.stream().noneMatch(x -> x[0].equals(route[0]) && x[1].equals(route[1]))) {
                routes.add(route);
            }
        }
        List<Map<String, Object>> fares = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (String[] route : routes) {
            for (YearMonth month : months) {
                // the cheapest cabin with seats on a day of the month, priced as AirApi sells it
                Object[] best = null;
                for (Map<String, Object> f : (List<Map<String, Object>>) d.get("flights")) {
                    if (!route[0].equals(cityOf(d, (String) f.get("from"))) || !route[1].equals(cityOf(d, (String) f.get("to")))) continue;
                    for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()); day = day.plusDays(1)) {
                        if (day.isBefore(today) || !((String) f.get("days")).contains(String.valueOf(day.getDayOfWeek().getValue()))) continue;
                        for (Map<String, Object> c : (List<Map<String, Object>>) d.get("cabins")) {
                            if (!((String) f.get("cabins")).contains((String) c.get("name"))) continue;
                            float price = AirApi.price(num(f.get("fullPrice")), num(c.get("discount")), day);
                            if (AirApi.seatsLeft((String) f.get("airNo"), (String) c.get("name"), (int) num(c.get("seats")), today, day) > 0
                                    && (best == null || price < (Float) best[0])) {
                                best = new Object[] {price, day, f.get("airNo"), c.get("name")};
                            }
                        }
                    }
                }
                if (best == null) continue;
                for (Map<String, Object> t : AirApi.tickets(route[0], route[1], (LocalDate) best[1], (String) best[2])) {
                    for (Map<String, Object> seat : (List<Map<String, Object>>) t.get("seats")) {
                        if (best[3].equals(seat.get("name"))) fares.add(specialFare(t, seat));
                    }
                }
            }
        }
        fares.sort((a, b) -> Float.compare(num(a.get("seatPrice")), num(b.get("seatPrice"))));
        int size = (int) Math.max(1, num(r.param("pageSize", "20")));
        int no = (int) Math.max(1, num(r.param("pageNo", "1")));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNo", no);
        page.put("totalPages", (fares.size() + size - 1) / size);
        page.put("result", StubServer.page(fares, no, size));
        return StubServer.envelope(200, "", "data", page);
    }

    static Map<String, Object> specialFare(Map<String, Object> t, Map<String, Object> seat) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("departureCity", t.get("departureCity"));
        m.put("arriveCity", t.get("arriveCity"));
        m.put("departureCityName", t.get("departureCityName"));
        m.put("arriveCityName", t.get("arriveCityName"));
        m.put("departureDate", t.get("departureDate"));
        m.put("airline", t.get("airline"));
        m.put("airlineChineseName", t.get("airlineName"));
        m.put("airNo", t.get("airNo"));
        m.put("planeType", t.get("planeType"));
        m.put("departureAirport", t.get("departureAirport"));
        m.put("arriveAirport", t.get("arriveAirport"));
        m.put("seatPrice", seat.get("seatPrice"));
        m.put("discount", seat.get("discount"));
        m.put("seatName", seat.get("seatName"));
        m.put("name", seat.get("name"));
        m.put("count", seat.get("count"));
        return m;
    }
}
