/*
 * Tests the flight results screen opened by a queryair link for Beijing to Shanghai: moving to the
 * next day, a pull-to-refresh gesture, sorting by time or price, the airline filter and the train
 * footer. timetable predicts which flight numbers the stub server returns for a day. column and
 * flights read the rows laid out in the list, so each check compares the two in sorted order.
 * Every test starts from the main screen on a reset server and opens the results eight days ahead.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Flight results for a route and day: the days around it, sorting, pull to refresh, the filter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirStationResultTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        d.open(new Intent(d.app(), MainActivity2.class)).settle(1500);
    }

    private static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c;
    }

    /** Beijing to Shanghai in the server's timetable: three daily flights, one on odd weekdays, one on even ones. */
    private static List<String> timetable(Calendar c) {
        // Calendar numbers Sunday 1 through Saturday 7; adding 5, taking the remainder by 7 and
        // adding 1 maps Monday to 1 and Sunday to 7. For a Wednesday, 4 gives (4+5)%7+1 = 3, odd,
        // so CZ3907 flies.
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        List<String> out = new ArrayList<>(List.of("CA1501", "MU5102", "CA1519"));
        out.add(weekday % 2 == 1 ? "CZ3907" : "HU7605");
        // Sorted so that it compares equal to flights(), which sorts too, whatever the order on
        // screen.
        Collections.sort(out);
        return out;
    }

    private AirStationResutlActivity openResults(Calendar c) {
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
        d.open(new Intent(Intent.ACTION_VIEW, Uri.parse("train163://queryair?from=北京&to=上海&date=" + date)));
        return d.settle(2000).current(AirStationResutlActivity.class);
    }

    /** The rows' flight numbers, departure times or prices, in list order. */
    private List<String> column(int id, boolean flightNo) {
        ListView list = (ListView) d.find("list");
        List<String> out = new ArrayList<>();
        // Only rows currently laid out as children of the list are read, and rows without the
        // given view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(id);
            if (t == null) continue;
            String s = t.getText().toString();
            // For flight numbers the text is cut to characters 4 to 10, the six characters after a
            // four-character airline name: "东方航空MU5102 ..." gives MU5102.
            out.add(flightNo ? s.substring(4, 10) : s);
        }
        return out;
    }

    private List<String> flights() {
        List<String> out = column(R.id.tv_seat, true);
        Collections.sort(out);
        return out;
    }

    @Test
    public void theQueryairLinkShowsTheDaysFlightsAndTheNextDayAndRefreshesOnAPull() {
        openResults(day(8));
        assertTrue(d.screen(), d.screen().contains("北京 - 上海"));
        assertEquals(timetable(day(8)), flights());
        d.tap("后一天").settle(2000);
        assertEquals(timetable(day(9)), flights());

        // The count is taken before the gesture, so the refresh must add exactly one query.
        int queries = d.server.requests("/encrypt/queryFlight.do").size();
        View list = d.find("list");
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View root = list.getRootView();
        // A slow downward drag starts 100 px right of and 50 px below the list's top-left corner.
        // It makes twenty moves of 20 px, with 16 ms of main-looper time before each, and lifts at
        // the last point, 400 px below the start.
        long t = SystemClock.uptimeMillis();
        float x = at[0] + 100, y = at[1] + 50;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, y + 20 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 400, 0));
        d.settle(2000);
        assertEquals(queries + 1, d.server.requests("/encrypt/queryFlight.do").size());
        // The refresh keeps the day already shown, the day after the first.
        assertEquals(timetable(day(9)), flights());
    }

    @Test
    public void sortingOrdersTheFlightsByDepartureOrPrice() {
        openResults(day(8));
        d.tap("时间排序");
        List<String> times = column(R.id.text_depart_time, false);
        List<String> sorted = new ArrayList<>(times);
        Collections.sort(sorted);
        assertEquals(sorted, times);
        // A second tap on the time sort flips it to the opposite order, checked against the
        // reversed list.
        d.tap("时间早到晚");
        Collections.reverse(sorted);
        assertEquals(sorted, column(R.id.text_depart_time, false));

        d.tap("价格排序");
        List<Float> prices = new ArrayList<>();
        // The currency sign is stripped so the prices compare as numbers; in string order ¥1000
        // would come before ¥620.
        for (String p : column(R.id.text_price, false)) prices.add(Float.parseFloat(p.replace("¥", "")));
        List<Float> cheapFirst = new ArrayList<>(prices);
        Collections.sort(cheapFirst);
        assertEquals(cheapFirst, prices);
    }

    @Test
    public void aFilterOnOneAirlineLeavesOnlyItsFlights() {
        openResults(day(8));
        d.tap("筛选").current(AirFilterActivity.class);
        // Choosing 东方航空 narrows the count to one flight; adding 国际航空 makes three, and tapping it
        // again takes it off.
        d.tap("东方航空");
        assertTrue(d.screen(), d.screen().contains("共1条航班"));
        d.tap("国际航空");
        assertTrue(d.screen(), d.screen().contains("共3条航班"));
        d.tap("国际航空");
        assertTrue(d.screen(), d.screen().contains("共1条航班"));
        d.tap("确定").current(AirStationResutlActivity.class);
        assertEquals(List.of("MU5102"), flights());
        assertTrue(d.screen(), d.screen().contains("(共1条航班)"));
    }

    @Test
    public void theTrainFooterOpensTheTrainSearchForTheSameRouteAndDay() {
        openResults(day(8));
        // The footer hands over to the train search, whose screen must name a querytrain target
        // and both cities.
        d.tap("北京 - 上海 火车票");
        String train = d.screen();
        assertTrue(train, train.contains("querytrain") && train.contains("北京") && train.contains("上海"));
    }
}
