/*
 * Drives one flight's cabin screen on a simulated device. Each test starts from the main screen,
 * opens the results by a queryair link for a day eight days ahead and taps the MU5102 row, so the
 * cabin screen is current before any test body runs. One test reads the policy-match request and
 * the grouping of the economy fares. The other backdates the adapter's refresh time so that
 * booking first sends a second policy match. Both end on the sign-in screen, since no sign-in is
 * set up here.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.net.Uri;

import com.netease.railwayticket.activity.MainActivity2;
import com.netease.railwayticket.activity.NTESLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.StubServer;
import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A flight's cabins: grouped by name, priced by the policy matched on every resume, booked after sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirSelectSeatTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        d.open(new Intent(d.app(), MainActivity2.class)).settle(1500);
        // The date is eight days ahead, in the link's yyyy-MM-dd form with the China locale, so
        // the query stays in the future on any day the test runs.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 8);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
        d.open(new Intent(Intent.ACTION_VIEW, Uri.parse("train163://queryair?from=北京&to=上海&date=" + date))).settle(2000);
        d.tap("东方航空MU5102  |  空客330(大)").settle(1500).current(AirSelectSeatActivity.class);
    }

    @Test
    public void theCabinsShowGroupedWithTheMatchedPricesAndBookingAsksForSignIn() {
        // The first request to the policy endpoint carries the airline code and the flight number,
        // split out of MU5102.
        StubServer.Request match = d.server.requests("/encrypt/matchFlightPolicy.do").get(0);
        assertEquals("MU", match.param("airline"));
        assertEquals("5102", match.param("airno"));
        String screen = d.screen();
        // economy comes in three fares, shown as one row that opens to all of them
        assertTrue(screen, screen.matches("(?s).*经济舱.*¥\\d+.*查看全部.*头等舱.*¥\\d+.*") && screen.indexOf("经济舱") == screen.lastIndexOf("经济舱"));
        d.tap("查看全部");
        // Splitting on 经济舱 with limit -1 keeps trailing empty pieces, so the piece count minus one
        // is the number of occurrences; three means each economy fare now has its own row.
        assertTrue(d.screen(), d.screen().split("经济舱", -1).length - 1 == 3 && d.screen().contains("收起"));

        // No sign-in is made in this class, so booking leads to the sign-in screen.
        d.tap("预订").current(NTESLoginActivity.class);
    }

    @Test
    public void aPolicyOlderThanTenMinutesIsMatchedAgainBeforeBooking() throws Exception {
        AirSelectSeatActivity seats = d.current(AirSelectSeatActivity.class);
        // Reflection reaches the adapter's private timestamp; setting it ten minutes and one
        // millisecond back puts it just past the ten-minute age.
        Field time = unnamed.SeatAdapter.class.getDeclaredField("lastRefreshTime");
        time.setAccessible(true);
        time.setLong(seats.seatAdapter, System.currentTimeMillis() - 10 * 60 * 1000 - 1);
        d.tap("预订").settle(1500);
        // Two requests: one from opening the screen, and the new match made by the tap, which
        // leaves the cabin screen in place instead of asking for sign-in.
        assertEquals(2, d.server.requests("/encrypt/matchFlightPolicy.do").size());
        d.current(AirSelectSeatActivity.class);
        // The second tap, right after the new match, goes on to the sign-in screen.
        d.tap("预订").current(NTESLoginActivity.class);
    }
}
