package unnamed;

import com.netease.airticket.model.NTFAirportCity;
import com.netease.railwayticket.context.AppContext;

/**
 * 机场城市的机场查询
 */
public class AirportHelper {

    /**
     * The airports of the city with this name in the airport city list, as the list gives them
     * (names joined by commas); "" for a city without an airport or one the list does not hold.
     */
    public static String findAirports(String cityName) {
        if (cityName != null && AppContext.getInstance().getAirportCityPage() != null
                && AppContext.getInstance().getAirportCityPage().getCityList() != null) {
            for (NTFAirportCity city : AppContext.getInstance().getAirportCityPage().getCityList()) {
                if (cityName.equals(city.getCityName()) && city.getAirport() != null) {
                    return city.getAirport();
                }
            }
        }
        return "";
    }
}
