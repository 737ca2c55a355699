package com.netease.railwayticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.netease.airticket.model.NTFContact;
import com.netease.airticket.model.NTFLogin;
import com.netease.railwayticket.context.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testkit.Device;
import unnamed.AccountSession;
import unnamed.TravelCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mail account sign-in, as the coupon, award and flight screens open it: the account and its
 * password (the server's data file accounts.json: demo@163.com / demo1234, traveller@126.com /
 * trip5678; passengers.json: demo@163.com's passengers 张三, 李四), then the air login and the
 * passenger list, and the result back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NTESLoginActivityTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        d.launch().settle(6000);
        // no air login of an earlier test's app, as in a new process
        AppContext.getInstance().setLogin(null);
    }

    private Activity open() {
        return d.open(new Intent(d.app(), NTESLoginActivity.class)).current(NTESLoginActivity.class);
    }

    private Activity signIn(String account, String password) {
        Activity login = open();
        d.type("edit_163Account", account).type("edit_163password", password).tap("登录").settle(1000);
        return login;
    }

    @Test
    public void anEmptyFieldIsRefusedThenTheAccountSignsInWithItsPassengers() {
        Activity login = open();
        d.tap("注册帐号");
        assertEquals("http://reg.example/reg/regClient.jsp?product=huoche_client",
                d.current(SubTabWebViewActivity.class).getIntent().getAction());
        // leaving the registration page asks first
        d.back().tap("确定").tap("忘记密码");
        assertEquals("http://reg.example/reg/reg_mob2_retake_pw.jsp",
                d.current(SubTabWebViewActivity.class).getIntent().getAction());
        d.back().type("edit_163Account", "demo@163.com").tap("登录");
        assertEquals("请输入密码", d.lastToast());
        d.current(NTESLoginActivity.class);

        d.type("edit_163password", "demo1234").tap("登录").settle(1000);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(shadowOf(login).getResultIntent().getBooleanExtra("hasChangedAccount", true));
        NTFLogin air = AppContext.getInstance().getLogin();
        assertEquals("demo@163.com", air.getAccountId());
        assertTrue(AppContext.getInstance().isLoggedIn());
        assertEquals("NTES_SESS=" + air.getCookie(), CookieManager.getInstance().getCookie(".portal.example"));
        List<String> names = new ArrayList<>();
        for (NTFContact c : AppContext.getInstance().getPassengerList()) names.add(c.getRealName());
        assertEquals(Arrays.asList("张三", "李四"), names);
    }

    /** A wrong password is refused; an app id the server no longer knows is dropped and checked again. */
    @Test
    public void refusalsShowTheirMessagesAndAForgottenAppIdIsCheckedAgain() {
        Activity login = signIn("demo@163.com", "wrong");
        assertEquals("密码错误", d.lastToast());
        assertFalse(login.isFinishing() || AppContext.getInstance().isLoggedIn());

        d.server.reset();
        d.type("edit_163password", "demo1234").tap("登录").settle(1000);
        assertEquals("登录失败,请重试", d.lastToast());
        assertEquals("", AccountSession.getInstance().getAccountId());
        d.tap("登录").settle(1000);
        assertTrue(login.isFinishing() && AppContext.getInstance().isLoggedIn());
    }

    /** A new account keeps the password of its first sign-in; the history puts the last account first. */
    @Test
    public void anotherAccountChangesTheAccountAndLeadsTheSuggestions() {
        signIn("demo@163.com", "demo1234");
        Activity second = signIn("new.user@163.com", "secret1");
        assertTrue(shadowOf(second).getResultIntent().getBooleanExtra("hasChangedAccount", false));
        assertEquals("new.user@163.com", AppContext.getInstance().getLogin().getAccountId());
        assertEquals(Arrays.asList("new.user@163.com", "demo@163.com"), TravelCache.getInstance().getLoginHistory());
        signIn("new.user@163.com", "other");
        assertEquals("密码错误", d.lastToast());

        // the first typed character arms the suggestions, the next ones filter them in a drop-down
        d.type("edit_163Account", "ne");
        assertTrue(((AutoCompleteTextView) d.find("edit_163Account")).isPopupShowing());
        ListAdapter suggestions = ((AutoCompleteTextView) d.find("edit_163Account")).getAdapter();
        assertEquals("new.user@163.com", suggestions.getItem(0));
        assertEquals("ne@163.com", suggestions.getItem(1));
        assertEquals(1 + 13, suggestions.getCount());
        d.type("edit_163Account", "@16");
        assertEquals(0, suggestions.getCount());
    }
}
