package com.netease.railwayticket.activity;

import android.content.Intent;
import android.net.Uri;

import com.netease.airticket.model.NTFLogin;
import com.netease.huoche.publicservice.UrsUserInfo;
import com.netease.railwayticket.context.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubserver.TestAccounts;
import testkit.Device;
import unnamed.AccountStore;
import unnamed.UserPreferences;
import unnamed.UserSession;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CouponsTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        d.app();
        d.settle(3000);
        signIn("13800000001");
    }

    /** The session as the app's sign-in code leaves it: the phone sign-in (UserSession) and the air login. */
    private void signIn(String id) {
        String token = TestAccounts.signIn(d.server, id);
        UrsUserInfo user = UserSession.getInstance().getUserInfo();
        user.setAccountId(id);
        user.setLogin(true);
        user.setLoginId(id);
        user.setLoginToken(token);
        UserPreferences.getInstance2().saveUserInfo(user);
        AccountStore store = new AccountStore(d.app());
        store.putString("id", id);
        store.putString("token", token);
        NTFLogin login = new NTFLogin();
        login.setAccountId(id);
        AppContext.getInstance().setLogin(login);
    }

    @Test
    public void explore() {
        d.open(new Intent(Intent.ACTION_VIEW, Uri.parse("train163://traincoupon"))).settle(2000);
        System.out.println(d.screen());
        d.open(new Intent(d.app(), CouponListActivity.class).putExtra("huoche", false)).settle(2000);
        System.out.println(d.screen());
        System.out.println(d.server.requests());
    }
}
