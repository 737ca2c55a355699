package com.netease.airticket.util;

import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.model.reference.NTFTicketRef;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AirUtils;

/**
 * Filter for air ticket lists. Each "all..." flag, while true, switches its criterion off; the
 * matching value fields are read only when that flag is false.
 */
public class AirDataFilter extends DataFilterAbs {

    private static final long serialVersionUID = 1L;

    // 机场筛选
    private boolean allDepartAirports = true;
    private boolean allArriveAirports = true;

    // 机型筛选
    private boolean allPlaneTypes = true;
    private boolean bigPlane = false;
    private boolean midPlane = false;
    private boolean smallPlane = false;

    // 价格筛选
    private boolean noLimitPrice = true;
    private boolean economyFilter = false; // 经济舱
    private boolean businessFilter = false; // 商务舱

    // 航空公司名称
    private boolean allAirlines = true;
    private final HashMap<String, String> nameToCode = new HashMap<String, String>();
    private final HashMap<String, String> codeToName = new HashMap<String, String>();

    /**
     * 航空公司
     */
    private ArrayList<String> airlineNames = new ArrayList<String>();
    /**
     * 出发机场
     */
    private ArrayList<String> departAirports = new ArrayList<String>();
    /**
     * 到达机场
     */
    private ArrayList<String> arriveAirports = new ArrayList<String>();

    public ArrayList<String> getDepartAirports() {
        return departAirports;
    }

    public ArrayList<String> getArriveAirports() {
        return arriveAirports;
    }

    /**
     * 航空公司
     */
    public boolean isAllAirlines() {
        return allAirlines;
    }

    /**
     * 航空公司
     */
    public void setAllAirlines(boolean allAirlines) {
        this.allAirlines = allAirlines;
        // Turning the flag on also empties the selected names. Switching it back off therefore
        // starts from an empty list, and matches() accepts on an empty list.
        if (allAirlines) {
            airlineNames.clear();
        }
    }

    /**
     * 出发机场
     */
    public boolean isAllDepartAirports() {
        return allDepartAirports;
    }

    /**
     * 出发机场
     */
    public void setAllDepartAirports(boolean allDepartAirports) {
        this.allDepartAirports = allDepartAirports;
        if (allDepartAirports) {
            departAirports.clear();
        }
    }

    /**
     * 到达机场
     */
    public boolean isAllArriveAirports() {
        return allArriveAirports;
    }

    /**
     * 到达机场
     */
    public void setAllArriveAirports(boolean allArriveAirports) {
        this.allArriveAirports = allArriveAirports;
        if (allArriveAirports) {
            arriveAirports.clear();
        }
    }

    /**
     * 价格
     */
    public boolean isNoLimitPrice() {
        return noLimitPrice;
    }

    /**
     * 价格
     */
    public void setNoLimitPrice(boolean noLimitPrice) {
        this.noLimitPrice = noLimitPrice;
    }

    /**
     * 经济舱
     */
    public boolean isEconomyFilter() {
        return economyFilter;
    }

    /**
     * 经济舱
     */
    public void setEconomyFilter(boolean economyFilter) {
        this.economyFilter = economyFilter;
    }

    /**
     * 商务舱
     */
    public boolean isBusinessFilter() {
        return businessFilter;
    }

    /**
     * 商务舱
     */
    public void setBusinessFilter(boolean businessFilter) {
        this.businessFilter = businessFilter;
    }

    /**
     * 机型
     */
    public boolean isAllPlaneTypes() {
        return allPlaneTypes;
    }

    /**
     * 机型
     */
    public boolean isBigPlane() {
        return bigPlane;
    }

    /**
     * 机型
     */
    public boolean isMidPlane() {
        return midPlane;
    }

    /**
     * 机型
     */
    public boolean isSmallPlane() {
        return smallPlane;
    }

    public ArrayList<String> getAirlineNames() {
        return airlineNames;
    }

    /**
     * This has side effects. It rewrites the seat price held by ticketRef for the chosen cabin,
     * and may set the filter's own noLimitPrice. The price step runs first, so these changes
     * happen even when a later check rejects the ticket.
     */
    public static boolean matches(AirDataFilter filter, NTFTicketRef ticketRef) {
        NTFTicket ticket = ticketRef.getTicket();

        if (filter.isNoLimitPrice()) { // 不限最低价格
            ticketRef.updateSeatPriceNoLim();
        } else if (filter.isEconomyFilter() && !filter.isBusinessFilter()) { // 经济舱
            if (ticketRef.isHasEconomySeat()) {
                ticketRef.updateSeatTypeA();
            } else {
                return false;
            }
        } else if (!filter.isEconomyFilter() && filter.isBusinessFilter()) { // 商务舱
            if (ticketRef.isHasBusinessSeat()) {
                ticketRef.updateSeatTypeB();
            } else {
                return false;
            }
        } else if (filter.isEconomyFilter() && filter.isBusinessFilter()) {
            filter.setNoLimitPrice(true);
        }

        // 出发时间
        if (!filter.isAllDepartTimes()) {
            // Periods 1 to 4 map to morning, afternoon, evening and night in that order. Any other
            // value passes this check.
            int departTime = AirUtils.getTimePeriod(ticketRef.getTicket().getDepartTime());
            if (departTime == 1 && !filter.isMorning()) {
                return false;
            } else if (departTime == 2 && !filter.isAfternoon()) {
                return false;
            } else if (departTime == 3 && !filter.isEvening()) {
                return false;
            } else if (departTime == 4 && !filter.isNight()) {
                return false;
            }
        }

        // 机型
        if (!filter.isAllPlaneTypes()) {
            // The plane type must not be null. It is tested for 大, then 中, then 小, and the first
            // match decides. A type containing none of them passes.
            String planeType = ticket.getPlaneType();
            if (planeType.contains("大")) {
                if (!filter.isBigPlane()) {
                    return false;
                }
            } else if (planeType.contains("中")) {
                if (!filter.isMidPlane()) {
                    return false;
                }
            } else if (planeType.contains("小")) {
                if (!filter.isSmallPlane()) {
                    return false;
                }
            }
        }

        // 如果 选中的平台数据为空，则不过滤
        // 航空公司
        if (!filter.isAllAirlines()) {
            // An empty selection returns true at once, ending the checks for this ticket.
            if (filter.getAirlineNames().isEmpty()) {
                return true;
            }
            if (!filter.getAirlineNames().contains(ticket.getAirlineName())) {
                return false;
            }
        }
        // 出发机场
        if (!filter.isAllDepartAirports()) {
            if (filter.getDepartAirports().isEmpty()) {
                return true;
            }
            if (!filter.getDepartAirports().contains(ticket.getDepartureAirport())) {
                return false;
            }
        }
        // 到达机场
        if (!filter.isAllArriveAirports()) {
            if (filter.getArriveAirports().isEmpty()) {
                return true;
            }
            if (!filter.getArriveAirports().contains(ticket.getArriveAirport())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null and any object that is not an NTFTicketRef are rejected.
     */
    public boolean accepts(Object item) {
        if (item != null && item instanceof NTFTicketRef) {
            return matches(this, (NTFTicketRef) item);
        } else {
            return false;
        }
    }
}
