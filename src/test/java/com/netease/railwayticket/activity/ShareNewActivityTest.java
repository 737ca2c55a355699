/*
 * Checks the share sheet reached from a banner page in the web view. Each share target the test
 * taps adds its outgoing message to the static SENT list of WXApi or WeiboShareAPI. The test reads
 * the text, link and thumbnail from those lists, and reads the last script the web view ran as the
 * answer given to the page. setUp clears both lists so index 0 is this test's first share, and
 * tearDown clears the weibo.installed property that one test sets. Thumbnails are matched against
 * the server's image by the colour of their middle pixel.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.railwayticket.context.AppSession;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.WeiboShareAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.WXApi;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.g;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.InputStream;
import java.net.URL;

import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The share sheet (ShareNewActivity) opened from the web view's banner page, through the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareNewActivityTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        WXApi.SENT.clear();
        WeiboShareAPI.SENT.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("weibo.installed");
    }

    /** The colour in the middle of the activity's image as the server serves it. */
    private static int serverImageColour() throws Exception {
        try (InputStream in = new URL("http://trip.example/huoche/activity/grab.png").openStream()) {
            Bitmap b = BitmapFactory.decodeStream(in);
            // For a 100x60 image the middle pixel read is (50, 30); integer division rounds odd
            // sizes down.
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        }
    }

    /** True when the bitmap's middle has the server image's colour (a saved JPEG shifts it a little). */
    private static boolean showsServerImage(Bitmap b) throws Exception {
        int want = serverImageColour();
        int got = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Shifts 0, 8 and 16 pick the blue, green and red bytes of the ARGB int, and alpha is not
        // compared. Each channel may differ by at most 8: a wanted red of 200 passes with 206 and
        // fails with 209.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((want >> shift & 0xff) - (got >> shift & 0xff)) > 8) return false;
        }
        return true;
    }

    @Test
    public void bannerPageSharesToWeChatTimelineAndToWeiboAndHearsTheSuccess() throws Exception {
        WebViewTest.tapBanner(d, "shareActivity").tap("分享").settle(1500);
        d.current(ShareNewActivity.class);
        d.tap("微博").settle(500);
        // Weibo is the first target tapped here, so its message is element 0 of the cleared Weibo
        // list.
        WebpageObject wb = WeiboShareAPI.SENT.get(0).multiMessage.mediaObject;
        assertEquals("春运抢票，一键到手 #抢票神器#", wb.description);
        assertEquals(WebViewTest.GRAB, wb.actionUrl);
        assertTrue(showsServerImage(wb.thumbImage));
        // The last script run in the page is the success tip, which is how the page learns the
        // Weibo share went through.
        assertEquals("Core.showSuccessTip()", WebViewTest.lastScript(d));

        // The second share uses the page's own share data, so its description differs from the
        // Weibo text checked above.
        d.tap("用页面的分享").settle(1500).tap("朋友圈").settle(500);
        g.a wx = WXApi.SENT.get(0);
        WXMediaMessage m = wx.b;
        assertEquals(1, wx.c);
        assertEquals(WebViewTest.GRAB, ((WXWebpageObject) m.mediaObject).webpageUrl);
        assertEquals("我在用抢票神器盯春运余票，你也来试试", m.description);
        assertTrue(showsServerImage(BitmapFactory.decodeByteArray(m.thumbData, 0, m.thumbData.length)));
        // The page hears the timeline share through LDJSBridge.callback, with its callback id,
        // code 1 and the sharetype wechat_circle.
        assertEquals("window.LDJSBridge&&LDJSBridge.callback(\"3\",{\"code\":1,\"sharetype\":\"wechat_circle\"});", WebViewTest.lastScript(d));
    }

    // ---- the rules the sheet keeps

    /** Turned while it shows, the sheet still reports the share to the page. */
    @Test
    public void aTurnedSheetStillReportsTheShare() {
        WebViewTest.tapBanner(d, "shareActivity").tap("分享").settle(1500);
        // The turn comes between opening the sheet and tapping Weibo, so the report to the page
        // must survive it.
        d.rotate().tap("微博").settle(500);
        assertEquals("Core.showSuccessTip()", WebViewTest.lastScript(d));
    }

    /** A new share reaching the open sheet is the one it shows. */
    @Test
    public void aNewShareReachingTheOpenSheetIsShown() {
        WebViewTest.tapBanner(d, "1").tap("分享给好友").settle(1500);
        // With the sheet already open, this intent carries a different title; the screen must then
        // show that new title, not the first share's.
        d.open(new Intent(d.app(), ShareNewActivity.class).putExtra("title", "分享行程").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertTrue(d.screen(), d.screen().contains("分享行程"));
    }

    @Test
    public void theSharedPageCarriesItsTitleToAWeChatFriend() {
        WebViewTest.tapBanner(d, "1").tap("分享给好友").settle(1500).tap("微信好友").settle(500);
        WXMediaMessage m = WXApi.SENT.get(0).b;
        assertEquals(0, WXApi.SENT.get(0).c);
        assertEquals("春运抢票，一键到手", m.title);
    }

    @Test
    public void withoutTheWeiboAppTheShareSignsInOnceAndKeepsTheToken() {
        // With the property set to false, the first share signs in and stores a Weibo token. The
        // second share must reuse that same token, and both shares must still be sent, so SENT
        // ends with two messages.
        System.setProperty("weibo.installed", "false");
        WebViewTest.tapBanner(d, "1").tap("分享给好友").settle(1500).tap("微博").settle(500);
        Oauth2AccessToken first = AppSession.getInstance().loadWeiboToken();
        assertTrue(first.isSessionValid());
        d.tap("分享给好友").settle(1500).tap("微博").settle(500);
        assertEquals(first.getToken(), AppSession.getInstance().loadWeiboToken().getToken());
        assertEquals(2, WeiboShareAPI.SENT.size());
        // After both shares the user is back on the web view.
        assertNotEquals(null, d.current(SubTabWebViewActivity.class));
    }
}
