/*
 * Checks the special-fare screen opened by an airspecial link for the BJS-SHA route and next
 * month. It covers the request the screen sends, the single fare it lists, then a wider query with
 * month and arrival city both unset, and last a tap on a fare that opens the flight results by a
 * queryair link. The assertions read both the stub server's request log and the screen's list
 * adapter, so they track what was asked as well as what was shown.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.net.Uri;

import com.netease.railwayticket.activity.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.StubServer;
import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Special fares of a route and month, by their link; the months and arrival city picked; a fare opens its flights. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirSpecialTicketTest {

    @Test
    public void theFaresOfARouteAndMonthShowAndAFareOpensItsFlights() {
        Device d = new Device();
        d.server.reset();
        d.open(new Intent(d.app(), MainActivity2.class)).settle(1500);
        // Next month in yyyy-MM form, the form carried both by the link's date and by the
        // request's departureMonths.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(next.getTime());
        d.open(new Intent(Intent.ACTION_VIEW, Uri.parse("train163://airspecial?from=BJS&to=SHA&date=" + month))).settle(3000);
        AirSpecialTicketActivity fares = d.current(AirSpecialTicketActivity.class);
        StubServer.Request asked = d.server.requests("/querySpecialclassPriceByMonths.do").get(0);
        assertEquals("BJS", asked.param("departureCity"));
        assertEquals(month, asked.param("departureMonths"));
        // one fare: the route's cheapest cabin in that month (half the 1240 full price)
        assertEquals(1, fares.listAdapter.getCount());
        // Calendar months count from zero, so one is added to get the month number shown before 月.
        assertTrue(d.screen(), d.screen().contains((next.get(Calendar.MONTH) + 1) + "月") && d.screen().contains("620") && d.screen().contains("5折"));

        // any month, any arrival city: the departure city's routes
        d.tap("txt_departdate").tap("不限").tap("确定").settle(2000);
        d.tap("txt_arrivecity").tap("不限").settle(2000);
        // Index 2 is the third request: the first came from opening the link, the second from
        // clearing the month, so this one follows clearing the arrival city and has both fields
        // empty.
        asked = d.server.requests("/querySpecialclassPriceByMonths.do").get(2);
        assertEquals("", asked.param("arriveCity"));
        assertEquals("", asked.param("departureMonths"));
        String routes = "";
        // Each fare becomes a "departure-arrival " pair, so the check can look for routes in any
        // list order.
        for (com.netease.airticket.model.reference.NTFSpecialTicketRef fare : fares.listAdapter.getTickets()) {
            routes += fare.getSpeicalTicket().getDepartureCityName() + "-" + fare.getSpeicalTicket().getArriveCityName() + " ";
        }
        assertTrue(routes, routes.contains("北京-成都") && routes.contains("北京-广州") && !routes.contains("上海-"));

        String date = fares.listAdapter.getTickets().get(0).getSpeicalTicket().getDepartureDate();
        d.tap(fares.listAdapter.getTickets().get(0).getDateDisplay()).settle(2000);
        AirStationResutlActivity flights = d.current(AirStationResutlActivity.class);
        // The link carries the fare's own date and its price as a float, which prints as 620.0.
        assertEquals("train163://queryair?from=北京&to=上海&date=" + date + "&lowprice=620.0", flights.getIntent().getDataString());
        assertTrue(d.screen(), d.screen().contains("东方航空MU5102"));
    }
}
