/*
 * Checks push delivery end to end. Opening the main screen registers the device with the stub push
 * center and starts polling; a queued message becomes a notification and leads through the message
 * centre to its web page. A second test sets the phone maker to Xiaomi and checks that the extra
 * registration carries the Xiaomi push id and the device token.
 */
package com.netease.pushcenter.travel.host.service;

import android.content.Intent;

import com.netease.railwayticket.activity.MainActivity2;
import com.netease.railwayticket.activity.PushMsgActivity;
import com.netease.railwayticket.activity.SubTabWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import com.xiaomi.mipush.sdk.MiPushClient;

import stubserver.PushApi;
import stubserver.StubServer;
import unnamed.PushManager;
import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push: the main screen registers the device and starts the push service, which polls the push center. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushServiceTest {

    @Test
    public void aQueuedMessageIsNotifiedListedInTheMessageCentreAndOpensItsUrl() {
        // withServices lets the push service run; waiting up to 40 rounds of half a second for the
        // first /sub request confirms polling has begun before a message is queued.
        Device d = new Device().withServices();
        d.server.reset();
        d.open(new Intent(d.app(), MainActivity2.class));
        for (int i = 0; i < 40 && d.server.requests("/sub").isEmpty(); i++) d.settle(500);

        // The message is queued for the huoche channel; its title, text and url are what the
        // screens below are checked against.
        PushApi.queue("huoche", "{\"title\":\"候补成功\",\"message\":\"G101 二等座已出票\","
                + "\"url\":\"http://trip.example/huoche/order.html\",\"noticeId\":\"7001\",\"createTime\":\"2024-12-18 10:00\"}");
        for (int i = 0; i < 40 && !d.screen().contains("[notification] 候补成功"); i++) d.settle(500);

        // Tapping the notification opens the message list, and tapping the title there opens the
        // web view with the message's url as its intent action.
        d.tapNotification("候补成功").current(PushMsgActivity.class);
        assertTrue(d.screen(), d.screen().contains("G101 二等座已出票"));
        d.tap("候补成功");
        assertEquals("http://trip.example/huoche/order.html", d.current(SubTabWebViewActivity.class).getIntent().getAction());
    }

    /** On a Xiaomi phone the app also registers with Xiaomi's push and tells the push center its id. */
    @Test
    public void onAXiaomiPhoneTheMiPushIdReachesThePushCenter() {
        // Set before the device and main screen are created, so start-up sees a Xiaomi phone.
        org.robolectric.shadows.ShadowBuild.setManufacturer("Xiaomi");
        Device d = new Device();
        d.server.reset();
        d.open(new Intent(d.app(), MainActivity2.class));
        // Waits up to ten seconds for the registration; get(0) then fails if none arrived.
        for (int i = 0; i < 20 && d.server.requests("/regDeviceExtra.do").isEmpty(); i++) d.settle(500);
        StubServer.Request r = d.server.requests("/regDeviceExtra.do").get(0);
        // The request's ids must match what the Xiaomi client and the push manager give for this
        // app.
        assertEquals(MiPushClient.getRegId(d.app()), r.param("regId"));
        assertEquals(PushManager.getInstance().getToken(d.app()), r.param("tokenId"));
    }
}
