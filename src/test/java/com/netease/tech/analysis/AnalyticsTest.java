package com.netease.tech.analysis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.railwayticket.activity.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.AnalyticsApi;
import testkit.Device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Analytics events: logged at the taps, they reach the collector when the session ends. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AnalyticsTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        // a fresh process: earlier tests' events are still in memory
        MobileAnalysis.getInstance().chacheEvents.clear();
    }

    /** First start: splash, the guide, its last page's button opens the main screen. */
    private Device toMainScreen() {
        d.launch().settle(6000).swipe("left").swipe("left").swipe("left").tap("btn_start");
        d.current(MainActivity2.class);
        return d;
    }

    private void await(BooleanSupplier arrived) {
        for (int i = 0; i < 100 && !arrived.getAsBoolean(); i++) d.settle(100);
    }

    private static boolean has(List<Object> entries, String field, String value) {
        return entries.stream().anyMatch(e -> value.equals(((Map<?, ?>) e).get(field)));
    }

    /** Events are kept until the session ends (the main screen closes), then sent. */
    @Test
    public void aTappedEventReachesTheCollector() {
        toMainScreen().tap("我的").tap("更多");
        d.restart();
        await(() -> has(AnalyticsApi.received("/cdp", "e"), "n", "GengDuo"));
        assertTrue(String.valueOf(AnalyticsApi.received("/cdp", "e")), has(AnalyticsApi.received("/cdp", "e"), "n", "GengDuo"));
    }

    /** Offline, the session's events stay on the device, in the encoded cache file, and go at the next start. */
    @Test
    public void eventsLoggedOfflineAreSentAtTheNextStart() {
        toMainScreen();
        ConnectivityManager cm = (ConnectivityManager) d.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        d.tap("我的").tap("更多").restart().settle(1000);
        assertFalse(has(AnalyticsApi.received("/cdp", "e"), "n", "GengDuo"));
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        d.settle(6000).current(MainActivity2.class);
        await(() -> has(AnalyticsApi.received("/cdp", "e"), "n", "GengDuo"));
        assertTrue(String.valueOf(AnalyticsApi.received("/cdp", "e")), has(AnalyticsApi.received("/cdp", "e"), "n", "GengDuo"));
    }
}
