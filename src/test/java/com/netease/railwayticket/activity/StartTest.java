/*
 * Follows the app's start through the Device helper. throughGuide launches the app, waits past the
 * splash to the guide, swipes to the guide's last page and taps its button. Every test except the
 * restore test begins with it. The tests then check the tabs, how a tabindex extra and a train163
 * link choose a tab, and the guide replayed from More. They also cover the phone sign-in that the
 * grab tab asks for, and what the test server received during start: the config check, the device
 * registration, a newer prompt file and the analytics parameters.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.guide.GuideAnimationActivity;
import com.netease.railwayticket.context.NTESTicketApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;

import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: splash, the guide on a first start, the main screen and its four tabs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
    }

    /** First start: splash, then the guide; its last page's button opens the main screen. */
    private Device throughGuide() {
        d.launch().current(SplashActivity.class);
        // The guide is expected to be showing once 6000 ms have passed after launch.
        d.settle(6000).current(GuideAnimationActivity.class);
        // Three left swipes move the guide from page 0 to page 3, where btn_start is; the restore
        // test sets that same index directly.
        return d.swipe("left").swipe("left").swipe("left").tap("btn_start");
    }

    @Test
    public void firstStartShowsTheGuideThenTheMainScreenWithFourTabs() {
        // If current gives no MainActivity2, main stays empty and every tab check below fails.
        String main = throughGuide().current(MainActivity2.class) != null ? d.screen() : "";
        for (String tab : new String[]{"首页", "抢票", "订单", "我的"}) assertTrue(main, main.contains(tab));
        assertTrue(main, main.contains("查询"));
    }

    /** From More, the guide is shown again and its button only closes it. */
    @Test
    public void theGuideFromMoreReturnsToMore() {
        throughGuide().tap("我的").tap("更多").tap("欢迎页").current(GuideAnimationActivity.class);
        d.swipe("left").swipe("left").swipe("left").tap("btn_start").current(MoreActivity.class);
    }

    /** Restored after the system stopped it, the guide from More still only closes. */
    @Test
    public void theGuideFromMoreStillOnlyClosesWhenRestored() {
        // The guide is built directly with the demo extra instead of through More, then set to
        // page 3 without animation so btn_start can be clicked.
        ActivityController<GuideAnimationActivity> c = Robolectric.buildActivity(GuideAnimationActivity.class,
                new Intent(d.app(), GuideAnimationActivity.class).putExtra("demo", true)).setup();
        ((ViewPager) c.get().findViewById(R.id.guide_pager)).setCurrentItem(3, false);
        // recreate destroys and rebuilds the activity from its saved state. The click afterwards
        // must only finish it, and getNextStartedActivity returning null shows nothing else was
        // started.
        c.recreate().get().findViewById(R.id.btn_start).performClick();
        assertTrue(c.get().isFinishing());
        assertEquals(null, Shadows.shadowOf(d.app()).getNextStartedActivity());
    }

    @Test
    public void secondStartSkipsTheGuide() {
        // After restart, 6000 ms must land on MainActivity2 with no guide, so the guide-seen state
        // has to outlast the restart.
        throughGuide().restart().settle(6000).current(MainActivity2.class);
    }

    @Test
    public void tabsSwitch() {
        throughGuide().tap("我的");
        assertTrue(d.screen(), d.screen().contains("网易账号") && !d.screen().contains("查询"));
        d.tap("订单");
        assertTrue(d.screen(), d.screen().contains("火车票订单") && !d.screen().contains("网易账号"));
        d.tap("首页");
        assertTrue(d.screen(), d.screen().contains("查询") && !d.screen().contains("火车票订单"));
    }

    /** The grab tab asks for the phone sign-in first; once signed in it shows the train plugin's page. */
    @Test
    public void theGrabTabShowsAfterSignIn() {
        throughGuide().tap("抢票").current(NtesMobileLoginActivity.class);
        // The code typed next is read back from URSdk.lastSmsCode for the same number, so both
        // calls must use the same number.
        d.type("edt_mobile", "13800138000").tap("获取验证码");
        d.type("edt_sms_code", com.netease.loginapi.URSdk.lastSmsCode("13800138000")).tap("登录");
        d.current(MainActivity2.class);
        assertTrue(d.screen(), d.screen().contains("抢票（火车票插件替身）"));
    }

    @Test
    public void tabIndexExtraAndTabLinksChooseTheTab() {
        // tabindex 3 is the fourth tab, 我的, whose screen shows 网易账号; CLEAR_TOP returns to the main
        // screen that is already open.
        throughGuide().open(new Intent(d.app(), MainActivity2.class).putExtra("tabindex", 3)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertTrue(d.screen(), d.screen().contains("网易账号"));
        d.open(new Intent(Intent.ACTION_VIEW, Uri.parse("train163://mainHome")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertTrue(d.screen(), d.screen().contains("查询") && !d.screen().contains("网易账号"));
    }

    @Test
    public void theServerSawTheConfigCheckAndTheDeviceRegistration() {
        throughGuide();
        assertTrue(!d.server.requests("/huoche/apiq/conf/check.do").isEmpty());
        // param with a default of "" turns a missing push_token into an empty string, so the check
        // fails whether the token is absent or empty.
        assertTrue(!d.server.requests("/m/reg.do").get(0).param("push_token", "").isEmpty());
    }

    /** The server's newer prompt file replaces the bundled one and is loaded. */
    @Test
    public void newerConfigFilesAreDownloadedAndLoaded() {
        throughGuide();
        java.util.Map<?, ?> prompt = (java.util.Map<?, ?>) NTESTicketApp.promptConfig.get("coupon_select_instruction_prompt");
        assertTrue(String.valueOf(prompt), String.valueOf(prompt.get("content")).contains("抢票订单同样可用"));
        // The downloaded version 2 prompt file must be saved and the version 1 file removed,
        // leaving one prompt file.
        assertTrue(new java.io.File(d.app().getFilesDir(), "prompt_2.json").exists());
        assertTrue(!new java.io.File(d.app().getFilesDir(), "prompt_1.json").exists());
    }

    /** The analytics startup reaches the collector, whose online parameters reach the main screen's receiver. */
    @Test
    public void onlineParametersReachTheMainScreen() {
        // The value is set on the analytics collector before the app starts, so the online
        // parameters the app fetches at start carry 45.
        stubserver.AnalyticsApi.setParam("preSellTicketDays2", "45", 0);
        throughGuide().current(MainActivity2.class);
        // Polls at most 100 times 100 ms, about 10 seconds, because the value reaches the main
        // screen some time after start; the loop stops as soon as it is 45.
        for (int i = 0; i < 100 && NTESTicketApp.preSellDays != 45; i++) d.settle(100);
        assertEquals(45, NTESTicketApp.preSellDays);
        assertEquals("huoche_android", d.server.requests("/cst").get(0).param("appcode"));
        // The collector's record of the first /cst item under "i" must carry the same app code in
        // its id.
        assertEquals("huoche_android", ((java.util.Map<?, ?>) stubserver.AnalyticsApi.received("/cst", "i").get(0)).get("id"));
    }
}
