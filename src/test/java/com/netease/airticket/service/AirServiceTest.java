/*
 * Checks that the air ticket service posts its requests to the stub server and hands every answer,
 * success or failure, to its listener as the asked response class. Each test starts and resets the
 * stub, then makes sure the application exists before any service call. Calls go through await,
 * which drives the main looper until the listener fires. The stub's routes and recorded requests
 * are then read back to check what was sent.
 */
package com.netease.airticket.service;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.service.response.NTFGeneralRulesResponse;
import com.netease.airticket.service.response.NTFQueryTicketsResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The air service layer against the replacement server: the envelope comes as the asked response
 * class, and so do the Volley path's own failures (-1, -3) and the server's codes (410).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AirServiceTest {

    /**
     * Stub server shared by both tests; it is reset before each one, and requests(...).get(0)
     * below is read as this test's own request.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        server.reset();
        // Creates the application before the service singletons are used, since the class loads it
        // lazily.
        org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Sends through the service and waits for its listener, as the main looper delivers it. */
    private static <T extends BaseResponse> T await(Consumer<NTBaseService.AirServiceListener<T>> call) {
        // Results are collected in a list so the listener lambda can add to it; only the first one
        // is returned.
        final List<T> got = new ArrayList<>();
        call.accept(got::add);
        // Polls at most 500 rounds of idling the main looper and sleeping 10 ms, about five
        // seconds, and stops as soon as one answer arrives; an interrupt only ends that one sleep
        // early.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        // With no answer after the loop, the test fails here with a message rather than on get(0).
        assertFalse("no answer", got.isEmpty());
        return got.get(0);
    }

    /**
     * Returns the date fromToday days after the current day as yyyy-MM-dd, so day(8) is eight days
     * ahead; Calendar.add rolls over month and year ends.
     */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static List<String> flightNos(NTFQueryTicketsResponse r) {
        List<String> out = new ArrayList<>();
        // Each flight's key is the airline code followed by the flight number, so two days can be
        // compared by their lists of keys.
        for (NTFTicket t : r.getData()) out.add(t.getAirline() + t.getAirNo());
        return out;
    }

    @Test
    public void flightsOfTheRouteAndDayArePostedForAndMappedOntoTheResponseClass() {
        // The fourth argument is passed as null; the answer must succeed with at least one ticket.
        NTFQueryTicketsResponse r = await(l -> NTFOrderTicketService.getInstance().queryTickets("BJS", "SHA", day(8), null, l));
        assertTrue(r.isSuccess());
        assertFalse(r.getData().isEmpty());
        for (NTFTicket t : r.getData()) {
            assertEquals("北京", t.getDepartureCityName());
            assertEquals("上海", t.getArriveCityName());
            assertEquals(day(8), t.getDepartureDate());
            assertFalse(t.getSeats().isEmpty());
        }
        // The first recorded request for queryFlight.do is this query, checked to be a POST
        // carrying the arrival city code.
        StubServer.Request sent = server.requests("/encrypt/queryFlight.do").get(0);
        assertEquals("POST", sent.method);
        assertEquals("SHA", sent.param("arriveCity"));
        // another weekday flies another timetable
        NTFQueryTicketsResponse next = await(l -> NTFOrderTicketService.getInstance().queryTickets("BJS", "SHA", day(9), null, l));
        assertNotEquals(flightNos(r), flightNos(next));

        // The rules call goes through the same service; the stub's data sets the warning flag to 1
        // and gives a positive number of days that may be queried ahead.
        NTFGeneralRulesResponse rules = await(l -> NTFOrderTicketService.getInstance().getRules(l));
        assertEquals(1, rules.getData().getHasWarnMsg());
        assertTrue(rules.getData().getMaxQueryDays() > 0);
    }

    @Test
    public void failuresReachTheListenerAsTheResponseClassWithTheirCode() {
        // Both routes are on the airticket.example host: the first answers text that is not JSON,
        // the second a well-formed envelope with code 410 and its message.
        server.on("airticket.example", "/test/text.do", r -> "no json here");
        server.on("airticket.example", "/encrypt/test/expired.do", r -> StubServer.envelope(410, "登录已失效", null, null));
        NTFOrderTicketService s = NTFOrderTicketService.getInstance();
        HashMap<String, Object> none = new HashMap<>();

        // requestPath is given the path without the route's leading slash; an unreadable body
        // arrives as retcode -3 rather than as an exception.
        NTFGeneralRulesResponse unreadable = await(l -> s.requestPath("test/text.do", none, NTFGeneralRulesResponse.class, l));
        assertEquals(-3, unreadable.getRetcode());

        // A server error code is passed through unchanged, with its description.
        NTFGeneralRulesResponse expired = await(l -> s.requestPath("encrypt/test/expired.do", none, NTFGeneralRulesResponse.class, l));
        assertEquals(410, expired.getRetcode());
        assertEquals("登录已失效", expired.getRetdesc());

        // The proxy port is set to 1 so the request fails before any answer, which the service
        // reports as -1; the finally block restores the old value so later tests reach the stub
        // again.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            NTFGeneralRulesResponse offline = await(l -> s.getRules(l));
            assertEquals(-1, offline.getRetcode());
            assertFalse(offline.isSuccess());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
