/*
 * Tests the order rules that the stub server and the app enforce together. These cover how an
 * order's amounts are built and discounted, which retcodes refuse an order or a payment, how the
 * form handles a changed price, how unpaid orders close, and how the order and fare lists fetch
 * their second page. Server calls go through placeOrder and post from AirOrderTest. Their JSON
 * replies are read with the regex helpers retcode and number, while order state is read and
 * changed directly in orders(d.server).
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.netease.railwayticket.activity.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Map;

import testkit.Device;

import static com.netease.airticket.activity.AirOrderTest.ACCOUNT;
import static com.netease.airticket.activity.AirOrderTest.day;
import static com.netease.airticket.activity.AirOrderTest.gorder;
import static com.netease.airticket.activity.AirOrderTest.orders;
import static com.netease.airticket.activity.AirOrderTest.placeOrder;
import static com.netease.airticket.activity.AirOrderTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the order jobs rest on: the server's price against the form's, the pay time running
 * out, the next page of orders and of fares at the list's bottom.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirOrderRulesTest {

    private Device d;
    private String token;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        d.open(new Intent(d.app(), MainActivity2.class)).settle(1500);
        token = AirOrderTest.signIn(d);
    }

    private static int retcode(String json) {
        // Takes the first digits after "retcode": anywhere in the reply, with (?s) letting .*
        // cross newlines. If no retcode is present the string stays whole, and parseInt throws.
        return Integer.parseInt(json.replaceAll("(?s).*\"retcode\":(\\d+).*", "$1"));
    }

    @Test
    public void theServerPricesSeatsInsuranceAndCouponsAndRefusesWhatItCantSell() {
        // Three passengers: an insured adult (0,1), a child (1,0) and an infant (2,0). The second
        // field gives the type and the third the insurance flag.
        String placed = placeOrder(token, "CA1501|" + day(8) + "|Y", "张三,0,1", "小明,1,0", "小花,2,0");
        Map<String, Object> g = gorder(orders(d.server).get(0));
        // adult seat + 50 taxes + 30 insurance, child seat, infant seat (no taxes for them)
        assertEquals(number(placed, "adultSeatPrice") + 50 + 30 + number(placed, "childSeatPrice") + number(placed, "infSeatPrice"),
                ((Number) g.get("gorderAmount")).floatValue(), 0.01);
        // the insured passenger's package price: its discount is saved, not charged
        assertEquals(((Number) g.get("gorderAmount")).floatValue() - 10, ((Number) g.get("gpayAmount")).floatValue(), 0.01);

        // the coupon (30 off) comes off at pay, and only once
        String pay = "/encrypt/login/m/order/pay.do";
        // The first available coupon id, which is used again below for the second order.
        String coupon = firstCoupon();
        assertEquals(200, retcode(post(pay, "login_id=" + ACCOUNT + "&login_token=" + token + "&gorderId=" + g.get("id") + "&codeId=" + coupon)));
        // The gap to gorderAmount is now 40: the package's 10 plus the coupon's 30.
        assertEquals(((Number) g.get("gorderAmount")).floatValue() - 40, ((Number) g.get("gpayAmount")).floatValue(), 0.01);
        assertEquals(200, retcode(placeOrder(token, "MU5102|" + day(8) + "|Y", "李四,0,0")));
        String second = (String) gorder(orders(d.server).get(0)).get("id");
        // Paying a second order with the same coupon is refused with 605.
        assertEquals(605, retcode(post(pay, "login_id=" + ACCOUNT + "&login_token=" + token + "&gorderId=" + second + "&codeId=" + coupon)));

        // Each refusal checks one rule: the same passenger again on that flight (703), a past date
        // (700), nine passengers in cabin F (701), no passengers (702) and a stale token (410).
        assertEquals(703, retcode(placeOrder(token, "CA1501|" + day(8) + "|Y", "张三,0,0")));
        assertEquals(700, retcode(placeOrder(token, "CA1501|" + day(-1) + "|Y", "张三,0,0")));
        assertEquals(701, retcode(placeOrder(token, "CA1501|" + day(8) + "|F", "a,0,0", "b,0,0", "c,0,0", "d,0,0", "e,0,0", "f,0,0", "g,0,0", "h,0,0", "i,0,0")));
        assertEquals(702, retcode(placeOrder(token, "CA1501|" + day(8) + "|Y")));
        assertEquals(410, retcode(placeOrder("stale", "CA1501|" + day(8) + "|Y", "王五,0,0")));
    }

    private static float number(String json, String key) {
        // Reads the first number after the key; a missing key makes parseFloat throw, as in
        // retcode.
        return Float.parseFloat(json.replaceAll("(?s).*\"" + key + "\":([0-9.]+).*", "$1"));
    }

    private String firstCoupon() {
        String list = post("/encrypt/login/coupon/available_code.do", "login_id=" + ACCOUNT + "&login_token=" + token);
        // The lazy .*? stops at the first "id" holding digits, so the first coupon in the list is
        // used.
        return list.replaceAll("(?s).*?\"id\":\"(\\d+)\".*", "$1");
    }

    @Test
    public void aPriceChangedSinceTheCabinWasShownIsConfirmedBeforePaying() {
        d.open(new Intent(Intent.ACTION_VIEW, Uri.parse("train163://queryair?from=北京&to=上海&date=" + day(8)))).settle(2000);
        d.tap("东方航空MU5102  |  空客330(大)").settle(1500).tap("预订").settle(2000);
        AirSetOrderActivity form = d.current(AirSetOrderActivity.class);
        d.tap("image_addcontact").settle(1500).tap("张三").tap("image_right").settle(1000).type("edit_phone", "13912345678");
        // The form's own seat price is lowered by 100, so the server's price differs at submit.
        float price = form.seat.getSeatPrice();
        form.seat.setSeatPrice(price - 100);

        d.tap("set_order").settle(8000);
        // The prompt shows the server price less 10, so 580 shows ¥570, and the form's seat is set
        // back to the server price.
        assertTrue(d.screen(), d.screen().contains("最新价格为 ¥" + Math.round(price - 10)));
        assertEquals(price, form.seat.getSeatPrice(), 0.01);
        // Confirming continues to the cashier screen.
        d.tap("确认购买").settle(2000).current(AirSubmitSuccessActivity.class);
    }

    @Test
    public void anUnpaidOrderClosesWhenItsPayTimeRunsOut() {
        placeOrder(token, "CA1501|" + day(8) + "|Y", "张三,0,1");
        Map<String, Object> g = gorder(orders(d.server).get(0));
        String id = (String) g.get("id");
        // Moving preCloseTime one second into the past makes the next pay attempt close the order
        // with retcode 601 and status 5.
        g.put("preCloseTime", System.currentTimeMillis() - 1000);
        assertEquals(601, retcode(post("/encrypt/login/m/order/pay.do", "login_id=" + ACCOUNT + "&login_token=" + token + "&gorderId=" + id)));
        assertEquals(5, g.get("gorderStatus"));
        d.open(new Intent(d.app(), AirOrderListActivity.class)).settle(3000);
        assertTrue(d.screen(), d.screen().contains("已关闭") && !d.screen().contains("去支付"));

        // the cashier leaves once its countdown is over
        d.open(new Intent(d.app(), AirTicketBuyActivity.class)).settle(1500);
        // Opened directly with the extras it reads: a ticket reference, the seat, the order id and
        // an empty passenger list.
        AirSubmitSuccessActivity cashier = d.open(new Intent(d.app(), AirSubmitSuccessActivity.class)
                .putExtra("airTicketInfo", new com.netease.airticket.model.reference.NTFTicketRef(ticket()))
                .putExtra("airSeat", ticket().getSeats().get(0)).putExtra("gorderId", id)
                .putExtra("passenagerInfo", new java.util.ArrayList<>())).current(AirSubmitSuccessActivity.class);
        // Shortens the countdown so that the 3.5 s settle outlasts it.
        cashier.countdownSeconds = 2;
        d.settle(3500);
        assertTrue(cashier.isFinishing() || cashier.isDestroyed());
    }

    /**
     * A minimal ticket on day(8) with a single economy seat.
     */
    private static com.netease.airticket.model.NTFTicket ticket() {
        com.netease.airticket.model.NTFTicket t = new com.netease.airticket.model.NTFTicket();
        t.setDepartureDate(day(8));
        t.setArriveDate(day(8));
        t.setMeal("1");
        com.netease.airticket.model.NTFSeat seat = new com.netease.airticket.model.NTFSeat();
        seat.setSeatName("经济舱");
        t.setSeats(new java.util.ArrayList<>(java.util.List.of(seat)));
        return t;
    }

    @Test
    public void theOrdersAndTheFaresLoadTheirNextPageAtTheListsBottom() {
        // Ten orders on consecutive days from day 20, of which the first page shows 8.
        for (int i = 0; i < 10; i++) placeOrder(token, "CA1501|" + day(20 + i) + "|Y", "乘客" + i + ",0,0");
        AirOrderListActivity list = d.open(new Intent(d.app(), AirOrderListActivity.class)).settle(3000).current(AirOrderListActivity.class);
        ListView upcoming = (ListView) ((android.support.v4.app.FragmentPagerAdapter) list.viewPager.getAdapter()).getItem(0).getView().findViewById(com.netease.railwayticket.R.id.list);
        // Footer rows are subtracted so that only orders are counted.
        assertEquals(8, upcoming.getAdapter().getCount() - upcoming.getFooterViewsCount());
        toBottom(upcoming);
        assertEquals(10, upcoming.getAdapter().getCount() - upcoming.getFooterViewsCount());
        // The latest listOrder request must have asked for page_no 2.
        assertEquals("2", d.server.requests("/listOrder.do").get(d.server.requests("/listOrder.do").size() - 1).param("page_no"));

        AirSpecialTicketActivity fares = d.open(new Intent(Intent.ACTION_VIEW, Uri.parse("train163://airspecial?from=BJS"))).settle(3000)
                .current(AirSpecialTicketActivity.class);
        // The fare list starts with 20 rows; after reaching the bottom it must grow, and its
        // second request must ask for pageNo 2.
        assertEquals(20, fares.listAdapter.getCount());
        toBottom(fares.list);
        assertTrue(String.valueOf(fares.listAdapter.getCount()), fares.listAdapter.getCount() > 20);
        assertEquals("2", d.server.requests("/querySpecialclassPriceByMonths.do").get(1).param("pageNo"));
    }

    private void toBottom(ListView list) {
        // Selecting the last row brings the end of the list into view, and the settle waits for
        // the next page to load.
        list.setSelection(list.getAdapter().getCount() - 1);
        d.settle(2000);
    }
}
