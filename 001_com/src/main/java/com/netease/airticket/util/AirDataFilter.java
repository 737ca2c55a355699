/*
 * Decides whether one NTFTicketRef passes the flight-list filter the user has set. accepts hands
 * an item to the static matches. matches runs the checks in a fixed order: cabin, departure
 * period, plane size, airline, departure airport, arrival airport. It returns false at the first
 * check that fails. Callers fill the selection lists through the getters, and setting the airline
 * or airport switch back to no-limit empties that switch's list.
 */
package com.netease.airticket.util;

import com.netease.airticket.model.NTFTicket;
import com.netease.airticket.model.reference.NTFTicketRef;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppHelper;

/**
 * Filter for air ticket lists. Each "...NoLimit" flag, while true, switches its criterion off; the
 * matching value fields are read only when that flag is false.
 */
public class AirDataFilter extends DataFilterAbs {

    private static final long serialVersionUID = 1L;

    // 机场筛选
    private boolean departNoLimit = true;
    private boolean arriveNoLimit = true;

    // 机型筛选
    private boolean allPlaneTypes = true;
    /**
     * Several sizes may be true at once; a ticket passes the size check when the flag for its own
     * size is set.
     */
    private boolean bigPlane = false;
    private boolean midPlane = false;
    private boolean smallPlane = false;

    // 价格筛选
    private boolean seatTypeNoLimit = true;
    /**
     * lowSeat and highSeat work as a pair: exactly one true selects that cabin, both true is
     * treated as no limit, and neither true leaves the cabin unchecked and no price method runs.
     */
    private boolean lowSeat = false; // 经济舱
    private boolean highSeat = false; // 商务舱

    // 航空公司名称
    private boolean airlineNoLimit = true;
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

    /**
     * Each selection getter returns the field itself, so callers build the selection by adding to
     * the returned list.
     */
    public ArrayList<String> getSelectedDepartAirports() {
        return departAirports;
    }

    public ArrayList<String> getSelectedArriveAirports() {
        return arriveAirports;
    }

    /**
     * 航空公司
     */
    public boolean isAirlineNoLimit() {
        return airlineNoLimit;
    }

    /**
     * 航空公司
     */
    public void setAirlineNoLimit(boolean airlineNoLimit) {
        // Turning the limit on empties the list. If the limit is later switched off again, the
        // selection starts empty, and an empty selection matches every airline until names are
        // added.
        this.airlineNoLimit = airlineNoLimit;
        if (airlineNoLimit) {
            airlineNames.clear();
        }
    }

    /**
     * 出发机场
     */
    public boolean isDepartNoLimit() {
        return departNoLimit;
    }

    /**
     * 出发机场
     */
    public void setDepartNoLimit(boolean departNoLimit) {
        // Same rule as the airline switch: switching the limit on discards any chosen departure
        // airports.
        this.departNoLimit = departNoLimit;
        if (departNoLimit) {
            departAirports.clear();
        }
    }

    /**
     * 到达机场
     */
    public boolean isArriveNoLimit() {
        return arriveNoLimit;
    }

    /**
     * 到达机场
     */
    public void setArriveNoLimit(boolean arriveNoLimit) {
        this.arriveNoLimit = arriveNoLimit;
        if (arriveNoLimit) {
            arriveAirports.clear();
        }
    }

    /**
     * 价格
     */
    public boolean isSeatTypeNoLimit() {
        return seatTypeNoLimit;
    }

    /**
     * 价格
     */
    public void setSeatTypeNoLimit(boolean seatTypeNoLimit) {
        // Unlike the airline and airport switches, this leaves lowSeat and highSeat as they are.
        this.seatTypeNoLimit = seatTypeNoLimit;
    }

    /**
     * 经济舱
     */
    public boolean isLowSeat() {
        return lowSeat;
    }

    /**
     * 经济舱
     */
    public void setLowSeat(boolean lowSeat) {
        this.lowSeat = lowSeat;
    }

    /**
     * 商务舱
     */
    public boolean isHighSeat() {
        return highSeat;
    }

    /**
     * 商务舱
     */
    public void setHighSeat(boolean highSeat) {
        this.highSeat = highSeat;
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

    public ArrayList<String> getSelectedAirlines() {
        return airlineNames;
    }

    /**
     * This has side effects. It rewrites the seat price held by ticketRef for the chosen cabin,
     * and may set the filter's own seatTypeNoLimit. The price step runs first, so these changes
     * happen even when a later check rejects the ticket.
     */
    public static boolean matches(AirDataFilter filter, NTFTicketRef ticketRef) {
        NTFTicket ticket = ticketRef.getTicket();

        if (filter.isSeatTypeNoLimit()) { // 不限最低价格
            ticketRef.updateSeatPriceNoLim();
        } else if (filter.isLowSeat() && !filter.isHighSeat()) { // 经济舱
            if (ticketRef.isHasEconomySeat()) {
                ticketRef.updateSeatTypeA();
            } else {
                return false;
            }
        } else if (!filter.isLowSeat() && filter.isHighSeat()) { // 商务舱
            if (ticketRef.isHasBusinessSeat()) {
                ticketRef.updateSeatTypeB();
            } else {
                return false;
            }
        } else if (filter.isLowSeat() && filter.isHighSeat()) {
            filter.setSeatTypeNoLimit(true);
        }

        // 出发时间
        if (!filter.isStartTimeNoLimit()) {
            // Periods 1 to 4 map to startTimeSixToTwelve, startTimeTwelveToFourteen, startTimeFourteenToEighteen and startTimeEighteenToSix in that order. Any other
            // value passes this check.
            int departTime = AppHelper.getTimeSlot(ticketRef.getTicket().getDepartTime());
            // Example: with the limit on and only startTimeSixToTwelve set, a ticket in period 2
            // returns false at the next branch.
            if (departTime == 1 && !filter.isStartTimeSixToTwelve()) {
                return false;
            } else if (departTime == 2 && !filter.isStartTimeTwelveToFourteen()) {
                return false;
            } else if (departTime == 3 && !filter.isStartTimeFourteenToEighteen()) {
                return false;
            } else if (departTime == 4 && !filter.isStartTimeEighteenToSix()) {
                return false;
            }
        }

        // 机型
        if (!filter.isAllPlaneTypes()) {
            String planeType = ticket.getPlaneType();
            // The first character found, checked in the order 大, 中, 小, decides: a type containing
            // both 大 and 中 counts as big, and a type containing none of them passes.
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
        if (!filter.isAirlineNoLimit()) {
            // An empty selection skips this check only; the airport checks still run.
            if (!filter.getSelectedAirlines().isEmpty()
                    && !filter.getSelectedAirlines().contains(ticket.getAirlineName())) {
                return false;
            }
        }
        // 出发机场
        if (!filter.isDepartNoLimit()) {
            // As with airlines, an empty departure selection lets every departure airport through.
            if (!filter.getSelectedDepartAirports().isEmpty()
                    && !filter.getSelectedDepartAirports().contains(ticket.getDepartureAirport())) {
                return false;
            }
        }
        // 到达机场
        if (!filter.isArriveNoLimit()) {
            // Returning true here is the same as skipping the check, because this is the last
            // check.
            if (filter.getSelectedArriveAirports().isEmpty()) {
                return true;
            }
            if (!filter.getSelectedArriveAirports().contains(ticket.getArriveAirport())) {
                return false;
            }
        }
        return true;
    }

    public boolean accepts(Object item) {
        // null and any item that is not an NTFTicketRef are rejected without calling matches, so
        // neither the filter nor a ticket is changed.
        if (item != null && item instanceof NTFTicketRef) {
            return matches(this, (NTFTicketRef) item);
        } else {
            return false;
        }
    }
}
