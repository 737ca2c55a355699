package com.netease.mobilebench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import testkit.Device;

import static org.junit.Assert.assertTrue;

/** Page timings: at the app's start the collector is asked for the device's address. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MobileBenchTest {

    @Test
    public void theAppsStartReachesTheCollector() throws InterruptedException {
        Device d = new Device();
        d.server.reset();
        // a fresh process: earlier tests of this run started the page timings already
        MobileBench.getInstance().running = false;
        d.launch();
        for (int i = 0; i < 50 && d.server.requests("/ip").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(d.server.requests().toString(), !d.server.requests("/ip").isEmpty());
    }
}
