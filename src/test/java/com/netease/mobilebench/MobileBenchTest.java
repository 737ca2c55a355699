package com.netease.mobilebench;

import com.netease.railwayticket.activity.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubserver.AnalyticsApi;
import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Page timings: at the app's start the collector is asked for the device's address; timings are sent. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MobileBenchTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        // a fresh process: earlier tests of this run started the page timings already
        MobileBench.getInstance().running = false;
    }

    @Test
    public void theAppsStartReachesTheCollector() throws InterruptedException {
        d.launch();
        for (int i = 0; i < 50 && d.server.requests("/ip").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(d.server.requests().toString(), !d.server.requests("/ip").isEmpty());
    }

    private boolean sentPage(String name) {
        return AnalyticsApi.received("/pfm", "page").stream().anyMatch(p -> name.equals(((Map<?, ?>) p).get("n")));
    }

    /**
     * Each page's time from its creation to its showing, and the launch's, are sent when the main
     * screen closes; the next session sends its own pages, not the earlier ones again.
     */
    @Test
    public void pageTimingsReachTheCollector() {
        d.launch().settle(6000).swipe("left").swipe("left").swipe("left").tap("btn_start").current(MainActivity2.class);
        d.restart();
        String main = MainActivity2.class.getName();
        for (int i = 0; i < 100 && !sentPage(main); i++) d.settle(100);
        assertTrue(String.valueOf(AnalyticsApi.received("/pfm", "page")), sentPage(main));
        Map<?, ?> launch = (Map<?, ?>) AnalyticsApi.received("/pfm", "launch").get(0);
        assertTrue(String.valueOf(launch), ((Number) launch.get("et")).longValue() >= ((Number) launch.get("st")).longValue());

        d.settle(6000).current(MainActivity2.class);
        d.restart();
        for (int i = 0; i < 100 && d.server.requests("/pfm").size() < 2; i++) d.settle(100);
        List<String> pages = new ArrayList<>();
        for (Object p : AnalyticsApi.received("/pfm", "page")) pages.add(((Map<?, ?>) p).get("n") + "@" + ((Map<?, ?>) p).get("st"));
        assertEquals(2, d.server.requests("/pfm").size());
        assertEquals(pages.toString(), new HashSet<>(pages).size(), pages.size());
    }
}
