/*
 * Checks the coupon, award and wallet screens of a signed-in account against the stub server's own
 * records. Each test starts a device, resets the server, lets the app settle for two seconds and
 * signs in by writing the sessions directly, without the sign-in screens. Helpers open the train
 * or flight coupon list, exchange a code and look for text. The tests then act on the screens and
 * read back toasts, screen text, activity results and local broadcasts; reopening a list shows
 * what the server kept.
 */
package com.netease.railwayticket.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.airticket.model.NTFCoupon;
import com.netease.airticket.model.NTFLogin;
import com.netease.huoche.publicservice.UrsUserInfo;
import com.netease.railwayticket.context.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import stubserver.TestAccounts;
import testkit.Device;
import unnamed.AccountStore;
import unnamed.JsonMapper;
import unnamed.UserPreferences;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons, awards and the wallet of a signed-in account, as the server keeps them (its data file
 * coupons.json seeds a new account: train coupons 火车票红包, 新用户红包, 春运红包 (expired),
 * 抢票红包 (used); flight coupons 机票红包, 暑期机票红包 (expired); awards 电影票红包, 彩票红包
 * (expired), 免单; balance 36.50; exchange codes HC2024, HC8888 (train), JP2024, JP8888 (flight)).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CouponsTest {

    /**
     * One device per test; its server is reset before the sign-in.
     */
    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        // The app is created and given two seconds before the sessions are written, so start-up
        // work has run first.
        d.app();
        d.settle(2000);
        signIn("13800000001");
    }

    /**
     * The sessions as the app's sign-in code leaves them: the phone sign-in (UserSession), whose
     * account these screens show, and the mail sign-in's air login (AccountSession, AppContext),
     * which the flight screens ask for first.
     */
    private void signIn(String phone) {
        // The phone number gets a token from the stub, and the phone session's user is marked
        // logged in with it and saved to preferences; this is the account the screens show.
        String token = TestAccounts.signIn(d.server, phone);
        UrsUserInfo user = UserSession.getInstance().getUserInfo();
        user.setAccountId(phone);
        user.setLogin(true);
        user.setLoginId(phone);
        user.setLoginToken(token);
        UserPreferences.getInstance2().saveUserInfo(user);
        // The mail account is stored with its own stub token, and the air login is set to it so
        // the flight screens find one.
        AccountStore store = new AccountStore(d.app());
        store.putString("id", "mail@163.example");
        store.putString("token", TestAccounts.signIn(d.server, "mail@163.example"));
        NTFLogin login = new NTFLogin();
        login.setAccountId("mail@163.example");
        AppContext.getInstance().setLogin(login);
    }

    private Device trainCoupons() {
        return d.open(new Intent(Intent.ACTION_VIEW, Uri.parse("train163://traincoupon"))).settle(1500);
    }

    private Device flightCoupons() {
        // huoche false selects the flight coupons in the same list activity.
        return d.open(new Intent(d.app(), CouponListActivity.class).putExtra("huoche", false)).settle(1500);
    }

    private boolean shows(String text) {
        // True when some view matches the text or id; findOrNull makes absence an answer rather
        // than a failure.
        return d.findOrNull(text) != null;
    }

    private void exchange(String code) {
        // Opens the exchange box, types the code, confirms with the action button, then waits for
        // the server's answer.
        d.tap("layout_exchange").type("edit_code", code).tap("btn_action").settle(1500);
    }

    @Test
    public void theListShowsTheAccountsCouponsUsableFirstAndTheInfoIconItsHelp() {
        String train = trainCoupons().screen();
        // Order on screen: the usable heading comes before the 50 yuan coupon, the no-threshold
        // coupon before the unusable heading, and that heading before the 100 yuan coupon.
        assertTrue(train, train.indexOf("可用红包") < train.indexOf("订单满50元可用")
                && train.indexOf("无门槛使用") < train.indexOf("不可用红包")
                && train.indexOf("不可用红包") < train.indexOf("订单满100元可用"));
        // The expired and used train coupons show with their states, and no flight coupon appears
        // in the train list.
        assertTrue(train, train.contains("已过期") && train.contains("已使用") && !train.contains("机票红包"));
        String flight = flightCoupons().screen();
        assertTrue(flight, flight.contains("机票红包") && flight.contains("暑期机票红包") && !flight.contains("春运红包"));
        // The info icon opens the flight coupon help.
        d.tap("image_right").current(TicketExplainActivtiy.class);
        assertTrue(d.screen(), shows("机票优惠券使用说明"));
    }

    @Test
    public void aValidCodeAddsACouponAnUnknownOrUsedOneIsRefused() {
        trainCoupons();
        exchange("HC2024");
        assertEquals("红包兑换成功", d.lastToast());
        assertTrue(d.screen(), shows("兑换红包") && shows("订单满80元可用"));
        // The same code a second time is refused as used, and an unknown code as missing, each by
        // toast.
        exchange("HC2024");
        assertEquals("该兑换码已被使用", d.lastToast());
        exchange("NOSUCH");
        assertEquals("兑换码不存在", d.lastToast());
        // the flight list, through the keyboard's action key
        flightCoupons().tap("layout_exchange").type("edit_code", "JP2024").enter("edit_code").settle(1500);
        assertEquals("红包兑换成功", d.lastToast());
        // The flight code adds its own coupon to the flight list.
        assertTrue(d.screen(), shows("机票兑换红包"));
    }

    @Test
    public void deletingAnExpiredCouponRemovesItAUsableOneOffersNoDeletion() {
        // A long press on a usable coupon offers no deletion, while one on the expired 春运红包 asks
        // to confirm.
        trainCoupons().longPress("火车票红包");
        assertFalse(d.screen(), shows("您要删除该已过期红包吗？"));
        d.longPress("春运红包");
        assertTrue(d.screen(), shows("您要删除该已过期红包吗？"));
        // Deleting removes only that coupon; 火车票红包 stays.
        d.tap("删除").settle(1500);
        assertFalse(d.screen(), shows("春运红包"));
        assertTrue(d.screen(), shows("火车票红包"));
        flightCoupons().longPress("暑期机票红包").tap("删除").settle(1500);
        assertFalse(d.screen(), shows("暑期机票红包"));
        // gone on the server too
        assertFalse(trainCoupons().screen(), shows("春运红包"));
    }

    @Test
    public void signedOutTheListShowsTheServersRefusal() {
        // Only the phone session's token is made stale, and the list shows the server's sign-in
        // refusal.
        UserSession.getInstance().getUserInfo().setLoginToken("stale");
        trainCoupons();
        assertTrue(d.screen(), shows("请先登录"));
    }

    private Activity selectCoupon(boolean huoche, float total) {
        // from true with totalMoney opens the list in choosing mode for an order of that total;
        // huoche picks train or flight coupons.
        return d.open(new Intent(d.app(), SelectCouponActivity.class).putExtra("huoche", huoche)
                .putExtra("from", true).putExtra("totalMoney", total)).settle(1500).current(SelectCouponActivity.class);
    }

    @Test
    public void selectCouponReturnsTheChosenUsableCoupon() {
        Activity select = selectCoupon(false, 500f);
        // Expired flight coupons are not offered for choosing, and a code exchanged here appears
        // at once.
        assertFalse(d.screen(), shows("暑期机票红包"));
        exchange("JP8888");
        assertEquals("红包兑换成功", d.lastToast());
        assertTrue(d.screen(), shows("机票兑换红包"));
        // Choosing finishes with result code 1000 and the coupon as JSON in couponItem, read back
        // with the app's mapper: name 机票红包, amount 30.
        d.tap("机票红包");
        assertEquals(1000, shadowOf(select).getResultCode());
        NTFCoupon chosen = JsonMapper.getInstance().fromJson(shadowOf(select).getResultIntent().getStringExtra("couponItem"), NTFCoupon.class);
        assertEquals("机票红包", chosen.getCodeName());
        assertEquals(30, chosen.getCodeAmount());
    }

    /** A coupon needs an order above its limit; "no coupon" answers 1001; train mode also tells by broadcast. */
    @Test
    public void selectCouponKeepsTheOrderLimitAndTellsTheTrainSide() {
        final List<String> heard = new ArrayList<>();
        // Records each broadcast as its action plus the couponItem extra, which reads null for
        // no_use.
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction() + " " + intent.getStringExtra("couponItem"));
            }
        };
        IntentFilter f = new IntentFilter("com.netease.huoche.coupon.use");
        f.addAction("com.netease.huoche.coupon.no_use");
        LocalBroadcastManager.getInstance(d.app()).registerReceiver(r, f);
        Activity select = selectCoupon(true, 50f);
        // With a total of exactly 50, the 50 yuan coupon is refused by toast and the screen stays
        // open, because the limit needs more than 50.
        d.tap("火车票红包");
        assertEquals("订单金额大于50元时才能使用该红包", d.lastToast());
        assertFalse(select.isFinishing());
        // 新用户红包 has no limit, so it gives result 1000 and one use broadcast carrying it.
        d.tap("新用户红包");
        assertEquals(1000, shadowOf(select).getResultCode());
        assertTrue(heard.toString(), heard.size() == 1 && heard.get(0).contains("com.netease.huoche.coupon.use") && heard.get(0).contains("新用户红包"));
        select = selectCoupon(true, 50f);
        // Choosing no coupon gives 1001, no result intent, and a no_use broadcast with no coupon.
        d.tap("不使用红包");
        assertEquals(1001, shadowOf(select).getResultCode());
        assertNull(shadowOf(select).getResultIntent());
        assertEquals("com.netease.huoche.coupon.no_use null", heard.get(1));
    }

    @Test
    public void theAwardListsShowTheAccountsAwardsAndDeleteAnExpiredOne() {
        d.open(new Intent(d.app(), AwardListActivity.class)).settle(1500);
        // The default award list shows the awards, including the movie award's code and the
        // expired one.
        assertTrue(d.screen(), shows("我的奖品") && shows("电影票红包") && shows("MV7731") && shows("彩票红包") && shows("火车票免单"));
        // the train side's list of the same account
        d.open(new Intent(d.app(), AwardListActivity.class).putExtra("huoche", true)).settle(1500);
        assertTrue(d.screen(), shows("历史奖品") && shows("电影票红包"));
        // In the train side's list a current award offers no deletion, and deleting the expired
        // 彩票红包 removes it.
        d.longPress("电影票红包");
        assertFalse(d.screen(), shows("您要删除该已过期奖品吗？"));
        d.longPress("彩票红包").tap("删除").settle(1500);
        assertFalse(d.screen(), shows("彩票红包"));
        // Going back twice and reopening the default list shows the deletion there as well.
        d.back().back().open(new Intent(d.app(), AwardListActivity.class)).settle(1500);
        assertTrue(d.screen(), shows("电影票红包") && !shows("彩票红包"));
    }

    @Test
    public void theWalletShowsTheAccountsBalance() {
        // The wallet opens from the award list; once loaded, its loading view is hidden and it
        // shows the balance and the top-up button, with no activation prompt.
        d.open(new Intent(d.app(), AwardListActivity.class)).settle(1500).tap("查看悦途宝").settle(1500);
        assertFalse(d.current(MyWalletActivity.class).getLoadingView().isShown());
        assertTrue(d.screen(), shows("¥36.50") && shows("充值") && !shows("立即激活"));
        // Top-up opens a web page whose address is the intent action, ending in the top-up
        // operation.
        d.tap("充值");
        assertTrue(d.current(SubTabWebViewActivity.class).getIntent().getAction().endsWith("operation=mFillValueView"));
    }

    @Test
    public void aCouponLinkToTheAwardListOpensTheCouponListWithItsCode() {
        // A link with tab=coupon and a code opens the coupon list instead, with the code already
        // typed in; exchanging it adds the no-threshold coupon.
        d.open(new Intent(d.app(), AwardListActivity.class).setData(Uri.parse("train163://award?tab=coupon&code=HC8888"))).settle(1500);
        d.current(CouponListActivity.class);
        assertEquals("HC8888", ((android.widget.EditText) d.find("edit_code")).getText().toString());
        d.tap("btn_action").settle(1500);
        assertEquals("红包兑换成功", d.lastToast());
        assertTrue(d.screen(), shows("无门槛使用"));
    }
}
