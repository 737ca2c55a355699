/*
 * Checks the air departure calendar against the price list that the service returns for the same
 * route. The test fetches 60 days of lowest prices through NTFOrderTicketService and opens the
 * flight home so its rules load. It then opens the calendar from the date field and compares the
 * price hints of the first ten days. Last it taps one day and reads the result the calendar
 * returns. dayCell and hint find a day's cell in the view tree and read its text; AirOrderListTest
 * reuses hint.
 */
package com.netease.airticket.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.airticket.model.NTFLowPriceDate;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.response.NTFDailyLowestPriceResponse;
import com.netease.railwayticket.activity.MainActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The departure calendar with each day's lowest price. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirDateTest {

    @Test
    public void eachDayShowsItsLowestPriceLessTheInsuranceDiscountAndATapReturnsIt() throws Exception {
        Device d = new Device();
        d.server.reset();
        d.open(new Intent(d.app(), MainActivity2.class)).settle(1500);
        List<NTFLowPriceDate> prices = new ArrayList<>();
        // The callback fills prices during the settle below; if the response has not arrived, the
        // size check fails.
        NTFOrderTicketService.getInstance().queryLowestPrice("BJS", "SHA",
                r -> prices.addAll(((NTFDailyLowestPriceResponse) r).getData()));
        d.settle(1000);
        assertEquals(60, prices.size());

        // from the flight home, which loads the rules, for its route Beijing to Shanghai
        d.open(new Intent(d.app(), AirTicketBuyActivity.class)).settle(1500);
        AirDateActivity calendar = d.tap("layout_date").settle(1500).current(AirDateActivity.class);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // the rules' insurance discount (10) comes off each day's price, as on the flights' screen
        for (NTFLowPriceDate p : prices.subList(0, 10)) {
            // Example: a day priced 580.0 must show ¥570, since Math.round of the reduced price
            // gives the whole-yuan text. The date string serves as the failure message.
            assertEquals(p.getDate(), "¥" + Math.round(p.getPrice() - 10), hint(dayCell(d, day.parse(p.getDate()))));
        }
        NTFLowPriceDate fifth = prices.get(5);
        // The day at index 5 is tapped. The calendar must finish with RESULT_OK and a Date extra
        // named date that falls on that same day.
        dayCell(d, day.parse(fifth.getDate())).performClick();
        d.settle(300);
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        assertEquals(fifth.getDate(), day.format((Date) shadowOf(calendar).getResultIntent().getSerializableExtra("date")));
    }

    /** The calendar's cell of that day (the first month showing it), with its day text and price hint. */
    static android.view.View dayCell(Device d, Date date) {
        // Today's cell shows 今天 instead of its number, so today's date is matched by that text.
        String number = new SimpleDateFormat("d", Locale.CHINA).format(date);
        boolean today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date)
                .equals(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        // Walks the tree breadth-first from the calendar view without searching inside cells. The
        // first cell whose day text matches is returned, so the same number in a later month is
        // never reached.
        java.util.ArrayDeque<android.view.View> todo = new java.util.ArrayDeque<>();
        todo.add(d.find("calendar"));
        while (!todo.isEmpty()) {
            android.view.View v = todo.poll();
            if (v instanceof com.netease.railwayticket.view.timessquare.CalendarCellView) {
                TextView day = v.findViewById(com.netease.railwayticket.R.id.text_day);
                if (day.getText().toString().equals(today ? "今天" : number)) return v;
            } else if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) todo.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        // Fails with the whole screen dump, so a missing day can be found.
        throw new AssertionError("no day " + number + " in\n" + d.screen());
    }

    /**
     * Reads a cell's text_hint, which holds the day's price or, in the reschedule flow, the
     * original-date marker.
     */
    static String hint(android.view.View cell) {
        return ((TextView) cell.findViewById(com.netease.railwayticket.R.id.text_hint)).getText().toString();
    }
}
