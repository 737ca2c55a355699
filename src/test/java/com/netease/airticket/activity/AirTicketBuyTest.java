/*
 * Walks the flight home screen through one journey: the default route, the notice link to a web
 * view, swapping the cities, picking a departure city and a calendar day, then the query and the
 * recent-route entry it leaves. Reopening the home screen at the end checks that the route, the
 * date and the recent query outlast the activity. shows wraps a regex in a dot-all match of the
 * whole screen dump, so the line breaks between labels match too.
 */
package com.netease.airticket.activity;

import android.content.Intent;

import com.netease.railwayticket.activity.MainActivity2;
import com.netease.railwayticket.activity.SubTabWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The flight home: cities, swap, date, notice, query, and the last routes it keeps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirTicketBuyTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        d.open(new Intent(d.app(), MainActivity2.class)).settle(1500);
    }

    private Device openHome() {
        return d.open(new Intent(d.app(), AirTicketBuyActivity.class)).settle(1500);
    }

    private static boolean shows(Device d, String regex) {
        return d.screen().matches("(?s).*" + regex + ".*");
    }

    @Test
    public void aRoutePickedSwappedAndDatedIsQueriedAndKept() {
        openHome();
        assertTrue(d.screen(), shows(d, "出发城市\\s+北京\\s+到达城市\\s+上海"));
        d.tap("春运期间航班变动较多，出行前请留意航班动态");
        // The notice's address reaches the web view as its intent action, not as its data.
        assertEquals("http://trip.example/air/notice.html", d.current(SubTabWebViewActivity.class).getIntent().getAction());
        d.back();

        d.tap("layout_change").settle(1000);
        // The swap exchanges the two cities, so the departure picked next replaces 上海 and keeps 北京
        // as the arrival.
        assertTrue(d.screen(), shows(d, "出发城市\\s+上海\\s+到达城市\\s+北京"));
        d.tap("layout_from").current(AirStationCityListActivity.class);
        d.tap("杭州").current(AirTicketBuyActivity.class);
        assertTrue(d.screen(), shows(d, "出发城市\\s+杭州\\s+到达城市\\s+北京"));

        Calendar day = Calendar.getInstance();
        // Nine days ahead; the label compared later is that day in MM月dd日 form.
        day.add(Calendar.DATE, 9);
        d.tap("layout_date").settle(1500).current(AirDateActivity.class);
        // a day of the calendar shows its lowest price under its number
        android.view.View cell = AirDateTest.dayCell(d, day.getTime());
        assertTrue(AirDateTest.hint(cell).startsWith("¥"));
        cell.performClick();
        d.settle(300);
        String label = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(day.getTime());
        // Clicking the day cell closes the calendar and puts the day's label on the home screen.
        assertTrue(d.screen(), d.current(AirTicketBuyActivity.class) != null && d.screen().contains(label));

        d.tap("查询").settle(2000).current(AirStationResutlActivity.class);
        assertTrue(d.screen(), d.screen().contains("杭州 - 北京") && d.screen().contains("MU5461"));
        d.back().current(AirTicketBuyActivity.class);
        // Back from the results, the route just queried is listed under 最近查询.
        assertTrue(d.screen(), shows(d, "最近查询\\s+杭州 — 北京"));

        d.back();
        // Opened anew, the home screen still holds the picked cities, the picked date and the
        // recent query.
        openHome();
        assertTrue(d.screen(), shows(d, "出发城市\\s+杭州\\s+到达城市\\s+北京") && d.screen().contains(label)
                && shows(d, "最近查询\\s+杭州 — 北京"));
    }
}
