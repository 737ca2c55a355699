/*
 * Sends real requests through the request framework to the test Device's server. It checks that a
 * success maps onto the request's response class, and that an HTTP error, a malformed payload and
 * a failed connection become -5, -3 and -1. Each test starts from a fresh Device, with its server
 * reset before the application starts.
 */
package com.common.async_http;

import com.netease.airticket.service.NTBaseService;
import com.netease.railwayticket.request.DataRequest;
import com.netease.railwayticket.request.HomeBannerRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The response envelope {retcode, retdesc, payload} and the framework's own error codes. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RequestFrameworkTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        d.app();
    }

    /**
     * Waits for the callback by polling up to 100 times, settling the device and sleeping 50 ms
     * each round, so about 10 s at most. It returns null if no answer came.
     */
    private BaseResponse send(HttpRequestTask request) throws InterruptedException {
        AtomicReference<BaseResponse> got = new AtomicReference<>();
        request.StartRequest(got::set);
        for (int i = 0; i < 100 && got.get() == null; i++) {
            d.settle(50);
            Thread.sleep(50);
        }
        return got.get();
    }

    @Test
    public void anAnswerIsMappedOntoItsResponseClass() throws InterruptedException {
        BaseResponse r = send(new HomeBannerRequest());
        assertTrue(r.isSuccess());
        // The reset server's state holds two banners, and they must come out as the typed
        // response's array.
        assertEquals(2, ((HomeBannerRequest.HomeBannerResponse) r).getObject().length);
    }

    @Test
    public void errorsBecomeRetcodes() throws InterruptedException {
        BaseResponse missing = send(new DataRequest("http://config.example/huoche/apiq/conf/none_9.json"));
        // A 404 answer becomes -5, and the status code is kept in the description.
        assertEquals(-5, missing.getRetcode());
        assertTrue(missing.getRetdesc(), missing.getRetdesc().contains("(404)"));

        // A banners value that is not a list makes the payload unmappable, which must give -3.
        d.server.state.put("rail", Collections.singletonMap("banners", "not a list"));
        assertEquals(-3, send(new HomeBannerRequest()).getRetcode());

        String port = System.getProperty("http.proxyPort");
        // A proxy on port 1 makes the connection fail, which the framework reports as -1 with its
        // offline message.
        System.setProperty("http.proxyPort", "1");
        try {
            BaseResponse offline = send(new DataRequest("http://unreachable.example/a.json"));
            assertEquals(-1, offline.getRetcode());
            assertEquals("网络不给力，查看一下网络状况哈~", offline.getRetdesc());
        } finally {
            // The previous port is put back in finally, so later tests reach the server again even
            // when an assertion fails.
            System.setProperty("http.proxyPort", port);
        }
    }

    /** The air service's requests go through Volley; a server error is -5 there too. */
    @Test
    public void theVolleyPathReachesTheServer() throws InterruptedException {
        AtomicReference<BaseResponse> got = new AtomicReference<>();
        new NTBaseService().requestPath("foundation/none.do", new HashMap<String, Object>(), BaseResponse.class, got::set);
        for (int i = 0; i < 100 && got.get() == null; i++) {
            d.settle(50);
            Thread.sleep(50);
        }
        assertEquals(-5, got.get().getRetcode());
        // Exactly one request recorded shows the error answer was not retried.
        assertEquals(1, d.server.requests("/foundation/none.do").size());
    }
}
