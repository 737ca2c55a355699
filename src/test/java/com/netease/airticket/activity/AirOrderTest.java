package com.netease.airticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.netease.airticket.model.NTFLogin;
import com.netease.huoche.publicservice.UrsUserInfo;
import com.netease.railwayticket.activity.MainActivity2;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.railwayticket.context.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer;
import stubserver.TestAccounts;
import testkit.Device;
import unnamed.AccountStore;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A flight booked from its cabin: two passengers, a coupon, insurance for one, delivery of the
 * receipts; the form refuses a missing phone; the cashier takes the server's order to its pay page
 * in the web view; the order is cancelled from its detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirOrderTest {

    /** The server's account with passengers (data/passengers.json: 张三, 李四). */
    static final String ACCOUNT = "demo@163.com";

    private Device d;
    private String token;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        d.open(new Intent(d.app(), MainActivity2.class)).settle(1500);
        token = signIn(d);
    }

    /**
     * Signed in as the app's two sign-ins leave it, both to the one server account: the phone
     * sign-in's session, which the order requests carry, and the mail sign-in's air login, which
     * the flight screens ask for first.
     */
    static String signIn(Device d) {
        String token = TestAccounts.signIn(d.server, ACCOUNT);
        UrsUserInfo user = UserSession.getInstance().getUserInfo();
        user.setAccountId(ACCOUNT);
        user.setLogin(true);
        user.setLoginId(ACCOUNT);
        user.setLoginToken(token);
        AccountStore store = new AccountStore(d.app());
        store.putString("id", ACCOUNT);
        store.putString("token", token);
        NTFLogin login = new NTFLogin();
        login.setAccountId(ACCOUNT);
        AppContext.getInstance().setLogin(login);
        return token;
    }

    static String day(int ahead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, ahead);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** The stored orders of the account, newest first, as the server keeps them. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> orders(StubServer s) {
        Map<String, List<Map<String, Object>>> all = s.state("airOrders", ConcurrentHashMap::new);
        return all.get(ACCOUNT);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> gorder(Map<String, Object> order) {
        return (Map<String, Object>) order.get("gorder");
    }

    /** A server request made as the app makes it (form parameters), its JSON answer. */
    static String post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://airticket.example" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Places an order for the passengers (name, type, insured) of the flight's cabin, as the form would. */
    static String placeOrder(String token, String orderStr, String... passengers) {
        StringBuilder json = new StringBuilder("[");
        for (String p : passengers) {
            String[] f = p.split(",");
            json.append(json.length() > 1 ? "," : "").append("{\"realName\":\"").append(f[0]).append("\",\"idType\":\"0\",\"idNo\":\"ID")
                    .append(f[0].hashCode()).append("\",\"userType\":\"").append(f[1]).append("\",\"insuranceNum\":").append(f[2]).append('}');
        }
        try {
            return post("/encrypt/login/m/order/addOrder.do", "login_id=" + ACCOUNT + "&login_token=" + token + "&orderStr="
                    + URLEncoder.encode(orderStr, "UTF-8") + "&contactorInfo=" + URLEncoder.encode("张三,13912345678", "UTF-8")
                    + "&passengers=" + URLEncoder.encode(com.common.util.ByteEncoder.encode(json.append(']').toString()
                    .getBytes(StandardCharsets.UTF_8)), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aFlightIsBookedForTwoAndPaidInTheWebViewThenCancelled() {
        d.open(new Intent(Intent.ACTION_VIEW, Uri.parse("train163://queryair?from=北京&to=上海&date=" + day(8)))).settle(2000);
        d.tap("东方航空MU5102  |  空客330(大)").settle(1500).tap("预订").settle(2000);
        AirSetOrderActivity form = d.current(AirSetOrderActivity.class);

        d.tap("image_addcontact").settle(1500).tap("张三").tap("李四").tap("image_right").settle(1000);
        d.tap("layout_coupon").settle(1500).tap("机票红包").settle(1000);
        // insurance for 张三 only: 李四 is told of the package price lost
        d.tap("text_flight_insurance").tap("李四");
        assertTrue(d.screen(), d.screen().contains("取消航空意外险将不享受套餐价"));
        d.tap("不购买保险").tap("确定");
        // receipts delivered to an address of the account's list
        post("/encrypt/login/m/contactAddr/add.do", "login_id=" + ACCOUNT + "&login_token=" + token + "&name=王小明&mobile=13912345678"
                + "&province=北京&city=北京&district=海淀区&addr=中关村大街1号&zipCode=100080");
        d.tap("toggle_pingzheng").tap("layout_peisong_address").settle(1500).tap("中关村大街1号").settle(1000);
        assertTrue(d.screen(), d.screen().contains("王小明") && d.screen().contains("海淀区中关村大街1号"));

        // the phone is missing: the form's own check refuses, nothing is sent
        d.tap("set_order");
        assertEquals("请填写联系电话", d.lastToast());
        assertTrue(d.server.requests("/addOrder.do").isEmpty());
        String shown = ((TextView) form.findViewById(com.netease.railwayticket.R.id.total_pay_price)).getText().toString();

        d.type("edit_phone", "13912345678").tap("set_order").settle(8000);
        AirSubmitSuccessActivity cashier = d.current(AirSubmitSuccessActivity.class);
        Map<String, Object> g = gorder(orders(d.server).get(0));
        assertEquals(g.get("id"), cashier.gorderId);
        // seats 2 x (620, ten percent more on Fridays and Sundays, + 50 taxes) + insurance 30 + delivery 20,
        // before the discounts
        Calendar flightDay = Calendar.getInstance();
        flightDay.add(Calendar.DATE, 8);
        int weekday = flightDay.get(Calendar.DAY_OF_WEEK);
        float seat = weekday == Calendar.FRIDAY || weekday == Calendar.SUNDAY ? 680 : 620;
        assertEquals(2 * (seat + 50) + 30 + 20, ((Number) g.get("gorderAmount")).floatValue(), 0.01);
        assertTrue(d.screen(), d.screen().contains("29:5") && shown.equals(cashier.total_pay_price.getText().toString()));

        // paying asks for the pay page: the coupon comes off on the server, as the form showed
        d.tap("set_order").settle(1500);
        d.current(SubTabWebViewActivity.class);
        assertEquals(shown, String.valueOf(Math.round(((Number) g.get("gpayAmount")).floatValue())));
        assertTrue(d.screen(), d.screen().contains("订单号：" + g.get("id")) && d.screen().contains("应付金额：¥" + shown + ".00"));
        // its back key leaves for the orders tab
        d.back().tap("确定").settle(1000);
        d.current(MainActivity2.class);
        assertTrue(d.screen(), d.screen().contains("[x] 订单"));

        d.open(new Intent(d.app(), AirOrderListActivity.class)).settle(3000).tap("MU5102").settle(3000);
        d.tap("cancel_order").tap("取消订单").settle(2000);
        assertEquals(5, g.get("gorderStatus"));
        assertTrue(d.screen(), d.screen().contains("已关闭"));
        assertFalse(d.screen().contains("cancel_order"));
    }
}
