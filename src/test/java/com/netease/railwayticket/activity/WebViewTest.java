/*
 * Opens SubTabWebViewActivity on pages served by the test server and checks several behaviours:
 * the URL handling of its WebViewClient, back on pay pages and in page history, posted params with
 * a delayed script, and the answers to LDJSBridge calls. WebEngine finds the WebView in the decor
 * view and keeps the scripts it was asked to run, so lastScript returns the newest answer given to
 * the page. tapBanner, web and lastScript are static and package-visible, so ShareNewActivityTest
 * calls them too. tapBanner writes its banner into the server state, so the server reset done in
 * each setUp has to come first.
 */
package com.netease.railwayticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.netease.railwayticket.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import testkit.Device;
import testkit.WebEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web view (SubTabWebViewActivity) on the replacement server's pages, and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebViewTest {

    /**
     * This is the banner's link, and also the URL that both this test and the share tests expect
     * in shared messages.
     */
    static final String GRAB = "http://trip.example/huoche/activity/grab.html";

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
    }

    /** The home screen with one banner, the grab activity, of the given type; the banner tapped. */
    static Device tapBanner(Device d, String type) {
        // The rail entry holds no campaigns and exactly one banner, so child 0 of the pager is
        // that banner. type is passed through unchanged; the tests use "1" and "shareActivity".
        d.server.state.put("rail", Map.of("compaigns", List.of(), "banners", List.of(Map.of("imgUrl", "http://api.example/img/banner_grab.png",
                "linkUrl", GRAB, "type", type, "activityId", "grab2027"))));
        d.open(new Intent(d.app(), MainActivity2.class)).settle(2000);
        ViewGroup pager = d.current().findViewById(R.id.pager);
        pager.getChildAt(0).performClick();
        // Returns the same Device after settling, so callers can chain taps on the banner page.
        return d.settle(1500);
    }

    static WebView web(Device d) {
        return WebEngine.find(d.current(SubTabWebViewActivity.class).getWindow().getDecorView());
    }

    static String lastScript(Device d) {
        List<String> scripts = WebEngine.of(web(d)).scripts;
        // Fails with an index error if no script has run yet, since an empty list has no element
        // at size() - 1.
        return scripts.get(scripts.size() - 1);
    }

    private SubTabWebViewActivity open(String url, Intent extras) {
        // The URL goes in the intent's action, which is where the activity reads it; the caller's
        // extras are merged into the same intent.
        d.open(new Intent(d.app(), SubTabWebViewActivity.class).setAction(url).putExtras(extras)).settle(1500);
        return d.current(SubTabWebViewActivity.class);
    }

    @Test
    public void moreHelpOpensTheHelpPageOfTheServer() {
        d.open(new Intent(d.app(), MainActivity2.class)).settle(1500).tap("我的").tap("更多").tap("帮助").settle(1500);
        d.current(SubTabWebViewActivity.class);
        String screen = d.screen();
        assertTrue(screen, screen.contains("[web http://trip.lexing.example/huoche/web/help.do]") && screen.contains("怎样查询车次"));
        // Exactly one request shows the help page was loaded once and not fetched again.
        assertEquals(1, d.server.requests("/huoche/web/help.do").size());
    }

    @Test
    public void bridgeCallsFromTheBannerPageRunTheirPluginsAndAnswerThePage() {
        tapBanner(d, "1");
        // The banner link is loaded with a deviceId query parameter appended to GRAB.
        assertTrue(d.screen(), d.screen().contains("[web " + GRAB + "?deviceId="));
        d.tap("显示领奖按钮");
        d.tap("领奖");
        // The award call is answered with callback id "1" and the WeChat check with "2", each with
        // the value 1.
        assertEquals("window.LDJSBridge&&LDJSBridge.callback(\"1\",1);", lastScript(d));
        d.tap("看看装没装微信");
        assertEquals("window.LDJSBridge&&LDJSBridge.callback(\"2\",1);", lastScript(d));
    }

    // ---- the rules the web view keeps

    @Test
    public void theWebViewTakesItsOwnSchemesAndLeavesWebLinksToThePage() {
        Activity a = open("http://trip.example/huoche/activity/spring.html", new Intent());
        android.webkit.WebViewClient client = WebEngine.of(web(d)).getWebViewClient();
        // false leaves an ordinary http link for the WebView itself to load.
        assertFalse(client.shouldOverrideUrlLoading(web(d), "http://trip.example/huoche/next.html"));

        // A tel: link is taken over and becomes an ACTION_DIAL intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web(d), "tel:400-000-0000"));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getData());

        // The urslogin link starts the phone sign-in for a result. On RESULT_OK, the web view
        // loads the decoded jumpurl, with %3A%2F%2F turned back into ://.
        assertTrue(client.shouldOverrideUrlLoading(web(d), "train163://urslogin?jumpurl=http%3A%2F%2Ftrip.example%2Fhuoche%2Fmine.html"));
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(NtesMobileLoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("http://trip.example/huoche/mine.html", shadowOf(web(d)).getLastLoadedUrl());

        // Earlier started intents are cleared so the null check below sees only what the unknown
        // plugin call started. The call is still consumed (true) but starts nothing.
        shadowOf(d.app()).clearNextStartedActivities();
        assertTrue(client.shouldOverrideUrlLoading(web(d), "ldjsbridge://NoSuchPlugin/run?callbackId=9"));
        assertEquals(null, shadowOf(d.app()).getNextStartedActivity());
    }

    @Test
    public void backOnAnUnpaidPayPageAsksThenGoesToTheOrdersTab() {
        // With isPayPage set, back asks before leaving. Confirming opens the main screen on
        // tabindex 2.
        Intent pay = new Intent().putExtra("isPayPage", true).putExtra("payProduct", 2001);
        open("http://trip.ticketsite.example/order/pay.do?orderId=7", pay);
        d.back();
        assertTrue(d.screen(), d.screen().contains("确定要放弃支付订单？"));
        d.tap("确定");
        assertEquals(2, d.current(MainActivity2.class).getIntent().getIntExtra("tabindex", -1));

        SubTabWebViewActivity paid = open("http://trip.ticketsite.example/order/pay.do?orderId=8", pay);
        // After the pay_success URL passes through the client, back skips the question and goes
        // straight to tab 2, ending the pay page.
        WebEngine.of(web(d)).getWebViewClient().shouldOverrideUrlLoading(web(d), "http://trip.ticketsite.example/order/pay_success.do");
        d.back();
        assertEquals(2, d.current(MainActivity2.class).getIntent().getIntExtra("tabindex", -1));
        assertTrue(paid.isFinishing() || paid.isDestroyed());
    }

    @Test
    public void backOnAPageWithHistoryGoesBackInThePage() {
        open("http://trip.example/huoche/a.html", new Intent());
        web(d).loadUrl("http://trip.example/huoche/b.html");
        // With b loaded, back returns to a in the page history; a second back, with no history
        // left, leaves the activity.
        d.settle(300).back();
        assertTrue(d.screen(), d.screen().contains("[web http://trip.example/huoche/a.html]"));
        d.back();
        assertFalse(d.current() instanceof SubTabWebViewActivity);
    }

    @Test
    public void paramsArePostedAndTheScriptRunsOnceAfterItsDelay() {
        // The params bytes become the POST body, and the server decodes the percent-encoded from
        // value into the text asserted below.
        open("http://trip.example/huoche/order.do", new Intent().putExtra("params", "from=%E5%8C%97%E4%BA%AC&to=sh".getBytes(StandardCharsets.UTF_8))
                .putExtra("script", "fill()").putExtra("script_delay", 2).putExtra("title", "下单"));
        StubServer.Request r = d.server.requests("/huoche/order.do").get(0);
        assertEquals("POST 北京 sh", r.method + " " + r.param("from") + " " + r.param("to"));
        assertTrue(d.screen(), d.screen().contains("from = 北京"));
        // Right after loading, the script has not run yet; its script_delay of 2 is then covered
        // by the 2000 ms settle.
        assertFalse(WebEngine.of(web(d)).scripts.contains("fill()"));
        d.settle(2000);
        web(d).loadUrl("http://trip.example/huoche/order2.do");
        d.settle(3000);
        // After a second page loads and 3000 ms pass, fill() must appear exactly once, so the
        // delayed script does not run again for the new page.
        assertEquals(1, WebEngine.of(web(d)).scripts.stream().filter("fill()"::equals).count());
    }
}
