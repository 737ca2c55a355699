/*
 * Walks the app's first start through the guide to the home tab with a scripted Device and a reset
 * stub server, then drives the train search form under Robolectric. Each test picks stations,
 * dates or routes by tapping views named by id or by text, and then reads the outcome from the
 * Bundle that TrainScreenActivity received, from AppContext, from the server's recorded requests
 * or from the views themselves. Helpers read what the screen shows: a calendar day's hint, the
 * history rows and the station search results. Expected dates come from day(), which counts from
 * today's calendar, so the checks hold on any date.
 */
package com.netease.railwayticket.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.huoche.TrainScreenActivity;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.guide.GuideAnimationActivity;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.huoche.activity.DateActivity;
import com.netease.railwayticket.huoche.activity.StationListActivity;
import com.netease.railwayticket.huoche.activity.TrainStationSearchActivity;
import com.netease.railwayticket.view.timessquare.CalendarCellView;
import com.netease.railwayticket.view.timessquare.CalendarPickerView;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import testkit.Device;
import unnamed.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home tab's train search: stations, date, swap, query to the train plugin, last routes, banners. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrainSearchTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        // Clears the stub server's recorded requests and state, such as the banner that the banner
        // test adds.
        d.server.reset();
    }

    /** First start: through the guide to the home tab. */
    private Device start() {
        // The six-second settle lets the splash pass so the guide is showing; three left swipes
        // reach its last page, whose btn_start leads to the home tab.
        d.launch().settle(6000).current(GuideAnimationActivity.class);
        return d.swipe("left").swipe("left").swipe("left").tap("btn_start");
    }

    private static String day(int fromToday, String pattern) {
        // The offset goes through Calendar.add, so day(19, "d") rolls into the next month or year
        // as needed; day(0, ...) is today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    @Test
    public void aRouteChosenOnTheFormReachesTheTrainPluginAndStaysInTheHistory() {
        // The departure is 保定 from the station list and the arrival is 杭州 from a pinyin search;
        // the swap then turns the form into 杭州 to 保定, which is why the bundle's from and to are
        // the reverse of the picks.
        start().tap("text_from").current(StationListActivity.class);
        d.tap("保定");
        d.tap("text_to").tap("search").current(TrainStationSearchActivity.class);
        d.type("search_edittext", "hangzhou").tap("杭州");
        d.tap("layout_date").current(DateActivity.class);
        d.tap("今天");
        // settle(1000) gives the swap time to finish before the onlyG toggle and the query are
        // tapped.
        d.tap("image_change").settle(1000).tap("onlyG").tap("查询").current(TrainScreenActivity.class);

        Bundle got = TrainScreenActivity.received;
        assertEquals("querytrain", got.getString("route"));
        assertEquals("杭州", got.getString("from"));
        assertEquals("保定", got.getString("to"));
        // The date travels as a serialized Date, so both sides are formatted to yyyy-MM-dd and the
        // time of day plays no part.
        assertEquals(day(0, "yyyy-MM-dd"), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format((Date) got.getSerializable("date")));
        assertTrue(got.getBoolean("onlyG"));
        // the hotel banner's destination and date
        assertEquals("保定", AppContext.getInstance().getStationName());
        // getStationCode is expected to equal the travel date in yyyyMMdd form, here today.
        assertEquals(day(0, "yyyyMMdd"), AppContext.getInstance().getStationCode());

        // After a restart, the route is still in the history and the form's departure is restored.
        d.restart().settle(6000);
        assertTrue(d.screen(), d.screen().contains("杭州 — 保定"));
        assertEquals("杭州", ((TextView) d.find("text_from")).getText().toString());
    }

    /** A finger pulling the home tab down. */
    private void pullDown() {
        // Builds a drag on the decor view at its horizontal middle: down at y=300, twenty moves 40
        // px and 10 ms apart ending at y=1100, then up at t+220.
        View root = d.current().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 300 + 40 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 1100, 0));
        // Gives the refresh that the pull starts time to come back before the test reads the dots.
        d.settle(1000);
    }

    @Test
    public void theBannersComeFromTheServerAndAPullRefreshesThem() {
        // the scan entry on the banner opens the scanner
        start().tap("image_cam").current(CaptureActivity.class);
        d.back();
        // One dot per banner; the stub server starts with two banners.
        LinearLayout dots = (LinearLayout) d.current().findViewById(R.id.layout_dot);
        assertEquals(2, dots.getChildCount());
        assertTrue(d.current().findViewById(R.id.pager).isShown());

        Map<String, Object> banner = new HashMap<String, Object>();
        banner.put("imgUrl", "http://api.example/img/banner_grab.png");
        banner.put("linkUrl", "http://trip.example/huoche/activity/autumn.html");
        // Adds a third banner to the stub server's "rail" state, which the next banner request
        // returns.
        Map<String, List<Map<String, Object>>> rail = d.server.state("rail", HashMap::new);
        rail.get("banners").add(banner);
        pullDown();
        // One banner request comes at start and the second comes from the pull.
        assertEquals(2, d.server.requests("/m/banner/list.do").size());
        assertEquals(3, dots.getChildCount());
    }

    /** The calendar cell of a day: its hint ("" on a sale day, "抢票" on a grab day), null when it can't be picked. */
    private String hint(int fromToday) {
        // Steps through the calendar's months from the first until one formats to the target day's
        // 年/月, selects it so that its view is laid out, and then matches the day number among that
        // month's cells.
        CalendarPickerView calendar = (CalendarPickerView) d.find("calendar");
        int month = 0;
        while (!new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(calendar.getItemAtPosition(month)).equals(day(fromToday, "yyyy年M月"))) {
            month++;
        }
        calendar.setSelection(month);
        d.settle(100);
        List<View> cells = new ArrayList<View>();
        // Child views exist only for laid-out rows, so the adapter position is turned into a child
        // index by subtracting the first visible position.
        collectCells(calendar.getChildAt(month - calendar.getFirstVisiblePosition()), cells);
        for (View cell : cells) {
            if (((TextView) cell.findViewById(R.id.text_day)).getText().toString().equals(day(fromToday, "d"))) {
                return cell.isClickable() ? ((TextView) cell.findViewById(R.id.text_hint)).getText().toString() : null;
            }
        }
        // Reached only when the month row has no cell showing that day number.
        throw new AssertionError("no day " + day(fromToday, "yyyy-MM-dd"));
    }

    /**
     * Depth-first walk that collects the cells in layout order and does not descend into a cell
     * once found.
     */
    private static void collectCells(View v, List<View> out) {
        if (v instanceof CalendarCellView) out.add(v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectCells(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * The sale days are the train plugin's sale window (prefs s.otherMindate..s.otherMaxdate) or, without
     * one, the holiday config's ticket_day_range (60); after them come grab_day_range (90) grab days.
     */
    @Test
    public void theSaleWindowSetsWhereGrabDaysBeginAndEnd() {
        start().tap("layout_date").current(DateActivity.class);
        // Defaults: day 60 is the last sale day, days 61 to 150 (the 90 grab days) are grab days,
        // and day 151 cannot be picked.
        assertEquals("", hint(60));
        assertEquals("抢票", hint(61));
        assertEquals("抢票", hint(150));
        assertNull(hint(151));
        // The date screen is closed so that it reads the new prefs when it opens again.
        d.back();

        PrefsHelper.getInstance().putString("s.otherMindate", day(0, "yyyy-MM-dd"));
        PrefsHelper.getInstance().putString("s.otherMaxdate", day(19, "yyyy-MM-dd"));
        d.tap("layout_date").current(DateActivity.class);
        // With the window ending 19 days on, day 20 still shows as a sale day, and the 90 grab
        // days run from day 21 to day 110.
        assertEquals("", hint(20));
        assertEquals("抢票", hint(21));
        assertEquals("抢票", hint(110));
        assertNull(hint(111));
    }

    private List<String> history() {
        List<String> routes = new ArrayList<String>();
        // The rows are read in display order, newest route first.
        LinearLayout rows = (LinearLayout) d.current().findViewById(R.id.layout_history);
        for (int i = 0; i < rows.getChildCount(); i++) routes.add(((TextView) rows.getChildAt(i)).getText().toString());
        return routes;
    }

    private void query() {
        d.tap("查询").current(TrainScreenActivity.class);
        d.back();
    }

    /** The last three routes, newest first, each once; a route from a station to itself is refused. */
    @Test
    public void theHistoryKeepsTheLastThreeRoutesOnce() {
        start();
        // The default route gives 北京 — 上海; the swap gives 上海 — 北京, the new arrival gives 上海 — 广州
        // and the second swap gives 广州 — 上海, so the oldest route drops out of the three.
        query();
        d.tap("image_change").settle(1000);
        query();
        d.tap("text_to").tap("广州");
        query();
        d.tap("image_change").settle(1000);
        query();
        assertEquals(List.of("广州 — 上海", "上海 — 广州", "上海 — 北京"), history());

        // Tapping a history row fills the form and sets AppContext's station name to the route's
        // arrival.
        d.tap("上海 — 北京");
        assertEquals("北京", ((TextView) d.find("text_to")).getText().toString());
        assertEquals("北京", AppContext.getInstance().getStationName());
        query();
        // Querying an existing route moves it to the front and does not add it a second time.
        assertEquals(List.of("上海 — 北京", "广州 — 上海", "上海 — 广州"), history());

        // Departure and arrival are both 上海 here, so the query is refused with a toast, and
        // current() is not checked because no plugin screen opens.
        d.tap("text_to").tap("上海").tap("查询");
        assertEquals("出发地和目的地不可相同", d.lastToast());
        assertEquals(3, history().size());
    }

    /** The search matches the start of a station's name, full pinyin (any case) or short pinyin. */
    @Test
    public void theStationSearchMatchesNamePinyinAndShortPinyin() {
        start().tap("text_from").tap("search");
        d.type("search_edittext", "上海");
        assertEquals(List.of("上海", "上海虹桥", "上海南"), results());
        // Upper case still matches the full pinyin of 沈阳 and 深圳; shhq matches only by initials.
        d.type("search_edittext", "SHEN");
        assertEquals(List.of("沈阳", "沈阳北", "深圳", "深圳北"), results());
        d.type("search_edittext", "shhq");
        assertEquals(List.of("上海虹桥"), results());
        d.type("search_edittext", "qqq");
        assertEquals(List.of(), results());
        // With no match the empty-view message takes space, and for an empty query it is hidden
        // and the list stays empty.
        assertTrue(d.find("没有找到车站").getHeight() > 0);
        d.type("search_edittext", "");
        assertEquals(List.of(), results());
        assertFalse(d.screen().contains("没有找到车站"));
    }

    private List<String> results() {
        // The adapter items are StationInfo objects and their names are read in list order.
        android.widget.ListView list = (android.widget.ListView) d.current().findViewById(R.id.id_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((com.netease.railwayticket.model.StationInfo) list.getItemAtPosition(i)).getSt_name());
        }
        return names;
    }

    /** The station list's current city is the located city ("杭州市" shows as 杭州), picked like any station. */
    @Test
    public void theLocatedCityIsTheListsCurrentCity() {
        // The located city is fed in through this system property and is cleared in finally so
        // later tests in the same JVM never see it.
        System.setProperty("location.city", "杭州市");
        try {
            start().tap("text_to").settle(1500);
            // The grid is found through the parent of the 当前城市 label, and its first child is the
            // located city, shown without 市.
            ViewGroup current = (ViewGroup) ((View) d.find("当前城市").getParent()).findViewById(R.id.city_grid);
            assertEquals("杭州", ((TextView) current.getChildAt(0)).getText().toString());
            d.tap("杭州");
            assertEquals("杭州", ((TextView) d.find("text_to")).getText().toString());
        } finally {
            System.clearProperty("location.city");
        }
    }
}
