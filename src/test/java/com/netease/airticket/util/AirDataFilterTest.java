/*
 * Checks which flights the filter accepts as its time slot, cabin, airline and departure airport
 * settings change. A fixed list of five flights is run through the filter by shown, which joins
 * the numbers of the accepted flights, so each assertion reads as the visible list in flight
 * order. Settings build on each other within a test, so each check depends on the ones before it.
 */
package com.netease.airticket.util;

import android.app.Application;

import com.netease.airticket.model.NTFSeat;
import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.model.reference.NTFTicketRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The flight filter's rules: departure time slots, cabin, airline and airports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AirDataFilterTest {

    /**
     * Builds a flight with the given number, airline, departure time and airport. Every seat has
     * count 5 and costs 600 when its name contains 经济, else 2000. The ticket is wrapped in the
     * reference type the filter takes.
     */
    private static NTFTicketRef flight(String airNo, String airline, String depart, String fromAirport, String... seatNames) {
        NTFTicket t = new NTFTicket();
        t.setAirNo(airNo);
        t.setAirlineName(airline);
        t.setDepartTime(depart);
        t.setArriveTime("23:59");
        t.setDepartureDate("2027-01-04");
        t.setDepartureAirport(fromAirport);
        t.setArriveAirport("虹桥国际机场");
        t.setPlaneType("空客320(中)");
        List<NTFSeat> seats = new ArrayList<>();
        for (String name : seatNames) {
            NTFSeat s = new NTFSeat();
            s.setSeatName(name);
            s.setSeatPrice(name.contains("经济") ? 600 : 2000);
            s.setCount(5);
            seats.add(s);
        }
        t.setSeats(seats);
        return new NTFTicketRef(t);
    }

    /**
     * Departures cover each slot: 05:50 and 22:30 the night slot, 09:00 the morning, 13:10 midday
     * and 16:20 the afternoon. Only 13 leaves from 大兴, and only 09 and 16 carry a cabin other than
     * economy.
     */
    private static final List<NTFTicketRef> FLIGHTS = Arrays.asList(
            flight("05", "东方航空", "05:50", "首都国际机场", "经济舱"),
            flight("09", "国际航空", "09:00", "首都国际机场", "经济舱", "头等舱"),
            flight("13", "南方航空", "13:10", "大兴国际机场", "经济舱"),
            flight("16", "海南航空", "16:20", "首都国际机场", "公务舱"),
            flight("22", "国际航空", "22:30", "首都国际机场", "经济舱"));

    /**
     * Output keeps the list's order, so the string is stable whatever order the filter works in.
     */
    private static String shown(AirDataFilter filter) {
        StringBuilder sb = new StringBuilder();
        for (NTFTicketRef f : FLIGHTS) if (filter.accepts(f)) sb.append(f.getTicket().getAirNo()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void departureTimesFallInTheSlotsTheScreenOffers() {
        AirDataFilter f = new AirDataFilter();
        // A new filter has every limit off, so all five flights pass.
        assertEquals("05 09 13 16 22", shown(f));
        // The no-limit flag is cleared first; after that only the chosen slot applies.
        f.setStartTimeNoLimit(false);
        f.setStartTimeSixToTwelve(true);
        assertEquals("09", shown(f));
        f.setStartTimeSixToTwelve(false);
        f.setStartTimeTwelveToFourteen(true);
        assertEquals("13", shown(f));
        f.setStartTimeTwelveToFourteen(false);
        f.setStartTimeFourteenToEighteen(true);
        // Two slots together give their union; 05:50 falls in the eighteen-to-six slot, since the
        // morning check left it out.
        f.setStartTimeEighteenToSix(true);
        assertEquals("05 16 22", shown(f));
    }

    @Test
    public void cabinAirlineAndAirportChoicesNarrowTheFlights() {
        AirDataFilter f = new AirDataFilter();
        f.setSeatTypeNoLimit(false);
        // The high cabin keeps the flights with a first or business class seat: 09 and 16.
        f.setHighSeat(true);
        assertEquals("09 16", shown(f));
        f.setHighSeat(false);
        // The low cabin keeps any flight with an economy seat, so 09 passes both checks.
        f.setLowSeat(true);
        assertEquals("05 09 13 22", shown(f));
        NTFTicketRef soldOutInEconomy = flight("07", "东方航空", "07:00", "首都国际机场", "经济舱", "头等舱");
        for (NTFSeat s : soldOutInEconomy.getTicket().getSeats()) if (s.getSeatName().contains("经济")) s.setCount(0);
        // Both filters are run on a flight whose economy seats are sold out; its has-ticket flag
        // stays true while its first class still counts 5.
        f.accepts(soldOutInEconomy);
        new AirDataFilter().accepts(soldOutInEconomy);
        assertTrue(soldOutInEconomy.isHasTicket());

        f = new AirDataFilter();
        f.setAirlineNoLimit(false);
        // The airline limit needs its flag off and the airline in the selected set; 国际航空 flies 09
        // and 22.
        f.getSelectedAirlines().add("国际航空");
        assertEquals("09 22", shown(f));
        f.setDepartNoLimit(false);
        f.getSelectedDepartAirports().add("大兴国际机场");
        // Airport and airline limits apply together, and no 国际航空 flight leaves from 大兴.
        assertEquals("", shown(f));
        f.setAirlineNoLimit(true);
        assertEquals("13", shown(f));
        f.setAirlineNoLimit(false);
        // Switching the airline limit back on does not bring back the earlier 国际航空 choice, so 13
        // still passes.
        assertEquals("13", shown(f));
    }
}
