/*
 * Exercises the air order list, detail, cancel, delete, refund and reschedule screens against
 * orders that the stub server holds as nested maps. Orders are placed through the helpers of
 * AirOrderTest. They are then edited in place in orders(d.server) to move a flight into the past
 * or to mark tickets issued, and the tests rely on the app loading those edited states next.
 * flights, part and items reach into an order map's first flight, while page, nextDay and the
 * collect helpers read texts and calendar cells out of the view tree.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.view.View;

import com.netease.railwayticket.activity.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testkit.Device;

import static com.netease.airticket.activity.AirOrderTest.day;
import static com.netease.airticket.activity.AirOrderTest.gorder;
import static com.netease.airticket.activity.AirOrderTest.orders;
import static com.netease.airticket.activity.AirOrderTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The orders after booking: the list's two pages, an order's detail, cancel and delete; an issued
 * ticket refunded, another rescheduled to a new day's flight.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirOrderListTest {

    private Device d;
    /**
     * The login token from signIn, passed to placeOrder so that the orders belong to the signed-in
     * account.
     */
    private String token;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        d.open(new Intent(d.app(), MainActivity2.class)).settle(1500);
        token = AirOrderTest.signIn(d);
        // the flight home loads the rules the order screens price with
        d.open(new Intent(d.app(), AirTicketBuyActivity.class)).settle(1500);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> flights(Map<String, Object> order) {
        // Unchecked casts: the order is the server's map, and orderFlightList holds one map per
        // flight.
        return (List<Map<String, Object>>) order.get("orderFlightList");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> part(Map<String, Object> order, String key) {
        // Reads only flight 0, so these helpers fit orders with a single flight.
        return (Map<String, Object>) flights(order).get(0).get(key);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> items(Map<String, Object> order) {
        return (List<Map<String, Object>>) flights(order).get(0).get("orderItemList");
    }

    /** The order's tickets issued, as the airline does once it is paid (payment is not rebuilt). */
    static void issue(Map<String, Object> order) {
        // Sets status 2 on both the group order and the flight order, and gives each item a
        // goodsAttribute built from its id. The app sees these changes only when it next loads the
        // order.
        gorder(order).put("gorderStatus", 2);
        part(order, "order").put("orderStatus", 2);
        for (Map<String, Object> item : items(order)) item.put("goodsAttribute", "781-" + item.get("id"));
    }

    @Test
    public void theListShowsOrdersOnTheirPagesTheDetailOneAndCancelledOnesAreDeleted() {
        placeOrder(token, "CA1501|" + day(10) + "|Y", "张三,0,1");
        // orders(d.server).get(1) below is the order placed first, so the newest order comes first
        // in that list.
        placeOrder(token, "MU5102|" + day(8) + "|Y", "李四,0,0");
        // the first has flown since
        Map<String, Object> flown = part(orders(d.server).get(1), "orderFlightInfo");
        // Shifts both times back 12 days (12 × 86,400,000 ms), so a flight 10 days ahead ends up 2
        // days in the past and belongs on the history page.
        for (String time : new String[] {"departTime", "arriveTime"}) flown.put(time, ((Number) flown.get(time)).longValue() - 12 * 86400000L);

        AirOrderListActivity list = d.open(new Intent(d.app(), AirOrderListActivity.class)).settle(3000).current(AirOrderListActivity.class);
        String upcoming = page(list, 0);
        String history = page(list, 1);
        assertTrue(upcoming, upcoming.contains("MU5102") && upcoming.contains("李四") && upcoming.contains("去支付"));
        assertTrue(history, !upcoming.contains("CA1501") && history.contains("CA1501") && history.contains("张三") && !history.contains("MU5102"));
        // Tapping the tab title must switch the pager to page 1.
        d.tap("已出行订单").settle(500);
        assertEquals(1, list.viewPager.getCurrentItem());

        d.tap("未出行订单").settle(500).tap("MU5102").settle(3000);
        d.current(AirOrderDetailActivity.class);
        String detail = d.screen();
        Map<String, Object> g = gorder(orders(d.server).get(0));
        // The newest order at index 0 is the unpaid MU5102 one, and its group order id must appear
        // in the detail.
        assertTrue(detail, detail.contains("李四") && detail.contains("待付款") && detail.contains((String) g.get("id")));
        // its link opens it too
        d.open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("train163://airorderdetail?orderid=" + g.get("id")))).settle(3000);
        assertTrue(d.screen(), d.screen().contains((String) g.get("id")) && d.screen().contains("李四"));
        d.back().settle(500);
        // Cancels from the detail screen and confirms the dialog, then goes back so the list shows
        // the closed state.
        d.tap("cancel_order").tap("取消订单").settle(2000).back().settle(2000);
        assertTrue(d.screen(), d.screen().contains("已关闭"));

        // A long press offers deletion. Afterwards the server holds only the flown order, and the
        // upcoming page is empty.
        d.longPress("MU5102").tap("删除该订单").tap("删除").settle(2000);
        assertEquals(1, orders(d.server).size());
        assertTrue(d.screen(), d.screen().contains("您没有未出行订单哦"));
    }

    @Test
    public void anIssuedTicketIsRefundedAndTheOtherRescheduledToTheNextDaysFlight() {
        // One order with two passengers, so one ticket can be refunded and the other rescheduled.
        placeOrder(token, "CA1501|" + day(8) + "|Y", "张三,0,1", "李四,0,0");
        Map<String, Object> order = orders(d.server).get(0);
        issue(order);
        d.open(new Intent(d.app(), AirOrderListActivity.class)).settle(3000).tap("CA1501").settle(3000);

        // Only the chosen passenger's item gets refundStatus 1; the other item stays at 0.
        d.tap("cancel_ticket").settle(2000).tap("张三").tap("行程改变").tap("btn_apply").tap("确认").settle(2000);
        assertEquals(1, items(order).get(0).get("refundStatus"));
        assertEquals(0, items(order).get(1).get("refundStatus"));
        d.tap("我知道了").settle(2000);
        assertTrue(d.screen(), d.screen().contains("退票中"));

        // The reschedule flow reuses the calendar; nextDay picks the cell after the one marked as
        // the original date, which moves day(8) to day(9).
        d.tap("resign_order").settle(2000).tap("李四").tap("btn_apply").settle(2000);
        d.current(AirDateActivity.class);
        nextDay(d).performClick();
        d.settle(3000);
        // The destination is read straight from the result screen's static field.
        assertEquals("上海", AirStationResutlActivity.toStation);
        d.tap("国际航空CA1519  |  空客321(中)").settle(1000).tap("确认改签").settle(2000);
        Map<String, Object> rescheduled = orders(d.server).get(0);
        // The reschedule creates a new group order, first in the list, that points back to the
        // original through parentGorderId.
        assertEquals(gorder(order).get("id"), gorder(rescheduled).get("parentGorderId"));
        // airNo is stored without the carrier prefix, so CA is added before the comparison.
        assertEquals("CA1519", "CA" + part(rescheduled, "orderFlightInfo").get("airNo"));
        assertEquals(day(9), new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA)
                .format(new java.util.Date(((Number) part(rescheduled, "orderFlightInfo").get("departTime")).longValue())));
        // The original order's second item is marked with exchangeStatus 1.
        assertEquals(1, items(order).get(1).get("exchangeStatus"));
    }

    /** The texts a page of the order list shows. */
    static String page(AirOrderListActivity list, int index) {
        StringBuilder out = new StringBuilder();
        // Takes the fragment that the app's adapter returns for index and walks its view.
        collectTexts(((android.support.v4.app.FragmentPagerAdapter) list.viewPager.getAdapter()).getItem(index).getView(), out);
        return out.toString();
    }

    private static void collectTexts(View v, StringBuilder out) {
        // Only shown TextViews count, so hidden labels are left out; each text ends with a
        // newline.
        if (v instanceof android.widget.TextView && v.isShown()) out.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The calendar's day after the order's own date (shown as 原日期). */
    static View nextDay(Device d) {
        // Collects every calendar cell in depth-first view order.
        List<View> cells = new ArrayList<>();
        collect(d.find("calendar"), cells);
        for (int i = 0; i < cells.size() - 1; i++) {
            // The marker may be in either the hint or the day text. The last cell is never tested,
            // because it has no following cell.
            if (AirDateTest.hint(cells.get(i)).contains("原日期") || cellText(cells.get(i)).contains("原日期")) return cells.get(i + 1);
        }
        throw new AssertionError("no order date in\n" + d.screen());
    }

    private static String cellText(View cell) {
        return ((android.widget.TextView) cell.findViewById(com.netease.railwayticket.R.id.text_day)).getText().toString();
    }

    /**
     * Cells are added as leaves, and their children are not searched.
     */
    private static void collect(View v, List<View> cells) {
        if (v instanceof com.netease.railwayticket.view.timessquare.CalendarCellView) {
            cells.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), cells);
        }
    }
}
