/*
 * Tests the airport city list, opened with 北京, 上海 and index 1, and the search screen it leads to.
 * openCityList starts the list and waits for it. picked reads the result the list set, through
 * Robolectric's shadow: the result code, the index echoed back and the chosen city's name. The
 * first test walks the sections of the list, a refused city that has no airport, and the history
 * kept from the last pick. The second finds cities by pinyin or Chinese and picks one from the
 * search.
 */
package com.netease.airticket.activity;

import android.app.Activity;
import android.content.Intent;

import com.netease.airticket.model.reference.NTFAirportCityRef;
import com.netease.railwayticket.activity.MainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import testkit.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a departure or arrival city among the airport cities the app loads at its start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AirStationPickTest {

    private Device d;

    @Before
    public void setUp() {
        d = new Device();
        d.server.reset();
        // the main screen starts the location service the city list reads its current city from
        d.open(new Intent(d.app(), MainActivity2.class)).settle(1500);
    }

    private AirStationCityListActivity openCityList() {
        // Index 1 goes in here, and picked asserts that the same index comes back in the result.
        d.open(new Intent(d.app(), AirStationCityListActivity.class).putExtra("from", "北京").putExtra("to", "上海").putExtra("index", 1));
        return d.settle(1500).current(AirStationCityListActivity.class);
    }

    private static String picked(Activity list) {
        // picked only passes once the list has finished with RESULT_OK; the city travels as a
        // serializable NTFAirportCityRef under selectCity.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(1, result.getIntExtra("index", -1));
        return ((NTFAirportCityRef) result.getSerializableExtra("selectCity")).getAirportCity().getCityName();
    }

    @Test
    public void theListOffersCurrentHotAndAllCitiesRefusesOneWithoutAirportAndRemembersThePick() {
        AirStationCityListActivity list = openCityList();
        String screen = d.screen();
        // The pattern fixes the order of sections: the current city as a one-item grid holding 北京,
        // then the hot cities, then the lettered index with G before H.
        assertTrue(screen, screen.matches("(?s).*当前城市\\s+\\[list #city_grid: 1 items\\]\\s+北京.*热门城市.*上海.*G\\s+广州.*H\\s+杭州.*"));
        d.tap("嘉兴");
        assertEquals("当前选择城市没有机场，请选择其他城市", d.lastToast());
        d.current(AirStationCityListActivity.class);
        d.tap("杭州");
        assertEquals("杭州", picked(list));

        openCityList();
        // Reopened, the list shows the earlier pick, 杭州, in a one-item history grid.
        assertTrue(d.screen(), d.screen().matches("(?s).*历史选择\\s+\\[list #city_grid: 1 items\\]\\s+杭州.*"));
    }

    @Test
    public void theSearchFindsCitiesByNameOrPinyin() {
        AirStationCityListActivity list = openCityList();
        d.tap("搜索城市（中文/拼音）").current(AirStationSearchActivity.class);
        // jia matches 嘉兴 by its pinyin but not 杭州.
        d.type("search_edittext", "jia");
        assertTrue(d.screen(), d.screen().contains("嘉兴") && !d.screen().contains("杭州"));
        d.tap("嘉兴");
        assertEquals("当前选择城市没有机场，请选择其他城市", d.lastToast());
        d.type("search_edittext", "成");
        assertTrue(d.screen(), d.screen().contains("成都"));
        // A partial pinyin, xiam, is enough to list 厦门, and picking from the search returns
        // through the city list's own result.
        d.type("search_edittext", "xiam");
        d.tap("厦门");
        assertEquals("厦门", picked(list));
    }
}
