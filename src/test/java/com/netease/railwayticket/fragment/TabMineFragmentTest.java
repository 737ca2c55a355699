package com.netease.railwayticket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import com.netease.huoche.TrainScreenActivity;
import com.netease.loginapi.URSdk;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.activity.MainActivity2;
import com.netease.railwayticket.activity.MoreActivity;
import com.netease.railwayticket.activity.NtesMobileLoginActivity;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.railwayticket.activity.guide.GuideAnimationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import testkit.Device;
import unnamed.PrefsHelper;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: the account (phone sign-in, switch, logout), the 12306 account and the entries. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabMineFragmentTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        d.launch().settle(6000).current(GuideAnimationActivity.class);
        // the process-wide session and plugin service of an earlier test's app are gone, as in a new process
        UserSession.getInstance().logout();
        BundleContextFactory.getInstance().clearHuochePluginServices();
        d.swipe("left").swipe("left").swipe("left").tap("btn_start").tap("我的");
    }

    private String tab() {
        return d.current(MainActivity2.class) != null ? d.screen() : "";
    }

    /** On the phone sign-in screen: asks for the code the sign-in service "sent" and signs in. */
    private Activity phoneSignIn(String phone) {
        Activity login = d.current(NtesMobileLoginActivity.class);
        d.type("edt_mobile", phone).tap("btn_acquire_sms_code");
        d.type("edt_sms_code", URSdk.lastSmsCode(phone)).tap("登录").settle(500);
        return login;
    }

    @Test
    public void phoneSignInShowsTheAccountAndLogoutSignsOut() {
        assertTrue(tab(), tab().contains("未登录"));
        Activity login = d.tap("网易账号").current(NtesMobileLoginActivity.class);
        d.type("edt_mobile", "13912345678").tap("获取验证码").type("edt_sms_code", "000000").tap("登录");
        assertEquals("您的验证码不正确", d.lastToast());
        phoneSignIn("13912345678");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(tab(), tab().contains("13912345678") && !tab().contains("未登录"));
        // the server knows the sign-in: its id and token are the account's
        assertEquals("13912345678", d.server.requests("/m/ursLogin.do").get(0).param("login_id"));
        assertEquals(UserSession.getInstance().getLoginToken(), d.server.requests("/m/ursLogin.do").get(0).param("login_token"));

        PrefsHelper.getInstance().putString("contactphone", "13912345678");
        d.tap("网易账号");
        assertTrue(d.screen(), d.screen().contains("当前网易帐号：13912345678"));
        d.tap("退出当前帐号");
        assertTrue(tab(), tab().contains("未登录"));
        assertFalse(UserSession.getInstance().isLogin());
        assertEquals("", UserSession.getInstance().getLoginToken());
        assertEquals("", PrefsHelper.getInstance().getString("contactphone"));
        assertEquals("NTES_SESS=", CookieManager.getInstance().getCookie(".portal.example"));
        // the signed-out record is what a later start reads
        assertTrue(d.restart().settle(6000).tap("我的").screen().contains("未登录"));
    }

    @Test
    public void switchingAccountSignsTheOtherPhoneInLeavingTheSwitchSignsOut() {
        d.tap("网易账号");
        phoneSignIn("13912345678");
        d.tap("网易账号").tap("更换其他帐号").current(NtesMobileLoginActivity.class);
        // the last account is offered first
        assertTrue(d.screen(), d.screen().contains("[field edt_mobile] 13912345678"));
        phoneSignIn("13687654321");
        assertTrue(tab(), tab().contains("13687654321") && !tab().contains("13912345678"));
        d.tap("网易账号").tap("更换其他帐号").back();
        assertTrue(tab(), tab().contains("未登录"));
    }

    /** The 12306 row opens the train plugin's sign-in; the account it keeps shows on the tab. */
    @Test
    public void the12306AccountSignedInThroughThePluginShowsOnTheTab() {
        assertTrue(tab(), tab().contains("添加12306账号"));
        d.tap("12306").current(TrainScreenActivity.class);
        assertEquals("manual", TrainScreenActivity.received.getString("loginMode"));
        d.type("12306账号", "rail_user").tap("登录");
        assertTrue(tab(), tab().contains("rail_user") && tab().contains("切换"));
    }

    /** Only the train plugin's install (or the framework's boot) refreshes the 12306 row of a showing tab. */
    @Test
    public void theTrainPluginsInstallRefreshesThe12306Row() {
        String installed = "org.elteria.apkplugin.INTENT_ACTION_BUNDLE_INSTALLED";
        // the plugin's own store, as an update of the plugin would leave it
        d.app().getSharedPreferences("huoche_plugin", 0).edit().putString("account", "rail_user").commit();
        d.app().sendBroadcast(new Intent(installed).putExtra("Bundle-PackageName", "com.netease.feedback"));
        assertFalse(d.settle(100).screen().contains("rail_user"));
        d.app().sendBroadcast(new Intent(installed).putExtra("Bundle-PackageName", "com.netease.huoche"));
        assertTrue(d.settle(100).screen().contains("rail_user"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        d.tap("常用乘客").current(TrainScreenActivity.class);
        assertEquals(3, TrainScreenActivity.received.getInt("flag"));
        d.back().tap("更多").current(MoreActivity.class);
        // customer service is the feedback plugin: not installed yet, so its install dialog asks first
        d.back().tap("联系客服");
        assertTrue(d.screen(), d.screen().contains("使用此功能需要安装插件"));
    }

    /** The speed-up page needs the phone sign-in: the sign-in's broadcast then opens it. */
    @Test
    public void accelerateSignsInFirstThenOpensTheSpeedPage() {
        d.tap("抢票加速");
        phoneSignIn("13912345678");
        assertEquals("http://trip.portal.example/mobile/mySpeed",
                d.current(SubTabWebViewActivity.class).getIntent().getAction());
        d.back().tap("抢票加速").current(SubTabWebViewActivity.class);
    }
}
