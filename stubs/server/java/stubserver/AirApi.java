package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement backend paths of the flight search: airport cities, rules, flights of a day, the
 * daily lowest prices and the pricing policy of a flight. All of it is computed from the data file
 * air_flights.json (cities with their airports, airlines, cabins, a timetable) for the asked route
 * and date: a flight flies on its weekdays, a cabin's price is the full price times its discount
 * (ten percent more on Fridays and Sundays), and the seats left fall as the day comes nearer.
 */
final class AirApi {

    static final String HOST = "airticket.example";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private AirApi() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> data() {
        try {
            return StubServer.JSON.readValue(StubServer.data("air_flights.json"), Map.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> d, String key) {
        return (List<Map<String, Object>>) d.get(key);
    }

    static void register(StubServer s) {
        s.on(HOST, "/query/listAllCityInfo.do", r -> cities(r.param("version")));
        s.on(HOST, "/query/generalRules.do", r -> StubServer.envelope(200, "", "data", data().get("rules")));
        s.on(HOST, "/encrypt/queryFlight.do", r -> {
            LocalDate day = parseDay(r.param("departureDate"));
            if (day == null) return StubServer.envelope(400, "出发日期有误", null, null);
            return StubServer.envelope(200, "", "data", tickets(r.param("departureCity"), r.param("arriveCity"), day, null));
        });
        s.on(HOST, "/encrypt/m/dailyLowestPrice.do", r -> StubServer.envelope(200, "", "data",
                lowestPrices(r.param("departureCity"), r.param("arrivalCity"))));
        s.on(HOST, "/encrypt/matchFlightPolicy.do", r -> {
            String date = r.param("departureDate", "");
            LocalDate day = parseDay(date.length() >= 8 && !date.contains("-")
                    ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) : date);
            String flight = r.param("airline", "") + r.param("airno", "");
            List<Map<String, Object>> found = day == null ? new ArrayList<>()
                    : tickets(r.param("departureCity"), r.param("arriveCity"), day, flight);
            if (found.isEmpty()) return StubServer.envelope(501, "航班已停售", null, null);
            return StubServer.envelope(200, "", "data", found);
        });
    }

    private static LocalDate parseDay(String s) {
        try {
            return LocalDate.parse(s, DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The airport cities; a client that already holds this version gets an empty list. */
    private static Map<String, Object> cities(String version) {
        Map<String, Object> d = data();
        List<Map<String, Object>> cities = new ArrayList<>();
        if (!String.valueOf(d.get("cityVersion")).equals(version)) {
            for (Map<String, Object> c : list(d, "cities")) {
                Map<String, Object> city = new LinkedHashMap<>(c);
                @SuppressWarnings("unchecked")
                Map<String, String> airports = (Map<String, String>) city.remove("airports");
                city.put("airport", String.join(",", airports.values()));
                city.put("cityValue", c.get("cityName"));
                cities.add(city);
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("version", d.get("cityVersion"));
        page.put("cityList", cities);
        return StubServer.envelope(200, "", "data", page);
    }

    /** City code and name of the city an airport belongs to, with the airport's name. */
    @SuppressWarnings("unchecked")
    private static String[] airport(Map<String, Object> d, String code) {
        for (Map<String, Object> c : list(d, "cities")) {
            Map<String, String> airports = (Map<String, String>) c.get("airports");
            if (airports.containsKey(code)) {
                return new String[] {(String) c.get("cityCode"), (String) c.get("cityName"), airports.get(code)};
            }
        }
        return null;
    }

    /**
     * The flights from one city to the other on the day (only the given flight when one is named),
     * each with its cabins, prices and seats left; a named flight also gets its pricing policy.
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> tickets(String fromCity, String toCity, LocalDate day, String flight) {
        Map<String, Object> d = data();
        List<Map<String, Object>> out = new ArrayList<>();
        LocalDate today = LocalDate.now();
        if (day.isBefore(today)) return out;
        Map<String, String> airlines = (Map<String, String>) d.get("airlines");
        for (Map<String, Object> f : list(d, "flights")) {
            String[] from = airport(d, (String) f.get("from"));
            String[] to = airport(d, (String) f.get("to"));
            String airNo = (String) f.get("airNo");
            if (from == null || to == null || !from[0].equals(fromCity) || !to[0].equals(toCity)) continue;
            if (!((String) f.get("days")).contains(String.valueOf(day.getDayOfWeek().getValue()))) continue;
            if (flight != null && !flight.equals(airNo)) continue;
            float fullPrice = ((Number) f.get("fullPrice")).floatValue();
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("airline", airNo.substring(0, 2));
            t.put("airNo", airNo.substring(2));
            t.put("airlineName", airlines.get(airNo.substring(0, 2)));
            t.put("departureCity", from[0]);
            t.put("arriveCity", to[0]);
            t.put("departureCityName", from[1]);
            t.put("arriveCityName", to[1]);
            t.put("departureAirportCode", f.get("from"));
            t.put("arriveAirportCode", f.get("to"));
            t.put("departureAirport", from[2]);
            t.put("arriveAirport", to[2]);
            t.put("departureCityPassengerTerminal", "T2");
            t.put("arrivalCityPassengerTerminal", "T2");
            t.put("departureDate", day.format(DAY));
            t.put("departTime", f.get("depart"));
            t.put("arriveTime", f.get("arrive"));
            t.put("planeType", f.get("plane"));
            t.put("meal", f.get("meal"));
            t.put("fullPrice", fullPrice);
            t.put("airportTax", 50);
            t.put("baf", 0);
            t.put("stopOver", 0);
            t.put("extendStr", airNo + "|" + day.format(DAY));
            List<Map<String, Object>> seats = new ArrayList<>();
            for (Map<String, Object> c : list(d, "cabins")) {
                String name = (String) c.get("name");
                if (!((String) f.get("cabins")).contains(name)) continue;
                float discount = ((Number) c.get("discount")).floatValue();
                Map<String, Object> seat = new LinkedHashMap<>();
                seat.put("name", name);
                seat.put("cabinCode", name);
                seat.put("seatName", c.get("seatName"));
                seat.put("seatType", c.get("seatType"));
                seat.put("seatTypeName", c.get("seatName"));
                seat.put("discount", discount);
                seat.put("seatPrice", price(fullPrice, discount, day));
                seat.put("childSeatPrice", price(fullPrice, 0.5f, day));
                seat.put("infSeatPrice", price(fullPrice, 0.1f, day));
                seat.put("count", seatsLeft(airNo, name, ((Number) c.get("seats")).intValue(), today, day));
                seat.put("orderStr", airNo + "|" + day.format(DAY) + "|" + name);
                if (flight != null) {
                    seat.put("policyId", "P-" + airNo + "-" + name + "-" + day.format(DateTimeFormatter.BASIC_ISO_DATE));
                    seat.put("merchantName", "trip");
                    seat.put("merchantCnName", "出行服务商");
                }
                seats.add(seat);
            }
            t.put("seats", seats);
            out.add(t);
        }
        return out;
    }

    /** Full price times the discount, ten percent more on Fridays and Sundays, to whole tens. */
    static float price(float fullPrice, float discount, LocalDate day) {
        DayOfWeek w = day.getDayOfWeek();
        float busy = w == DayOfWeek.FRIDAY || w == DayOfWeek.SUNDAY ? 1.1f : 1f;
        return Math.round(fullPrice * discount * busy / 10f) * 10f;
    }

    /**
     * Seats left in a cabin: fewer as the day comes nearer (a tenth of the cabin goes each day
     * within a week), and the cheapest fares (half price and less) are gone within three days.
     */
    static int seatsLeft(String airNo, String cabin, int seats, LocalDate today, LocalDate day) {
        long daysAhead = day.toEpochDay() - today.toEpochDay();
        if (daysAhead < 3 && cabin.equals("V")) return 0;
        int sold = (int) Math.max(0, 7 - daysAhead) * seats / 10;
        int spread = Math.floorMod((airNo + cabin + day).hashCode(), 3);
        return Math.max(0, seats - sold - spread);
    }

    /** For each day from today within the query days, the lowest price of a bookable cabin. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lowestPrices(String fromCity, String toCity) {
        int days = ((Number) ((Map<String, Object>) data().get("rules")).get("maxQueryDays")).intValue();
        List<Map<String, Object>> out = new ArrayList<>();
        LocalDate day = LocalDate.now();
        for (int i = 0; i < days; i++, day = day.plusDays(1)) {
            float low = 0;
            for (Map<String, Object> t : tickets(fromCity, toCity, day, null)) {
                for (Map<String, Object> seat : (List<Map<String, Object>>) t.get("seats")) {
                    float p = ((Number) seat.get("seatPrice")).floatValue();
                    if ((Integer) seat.get("count") > 0 && (low == 0 || p < low)) low = p;
                }
            }
            if (low > 0) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("date", day.format(DAY));
                m.put("price", low);
                out.add(m);
            }
        }
        return out;
    }
}
