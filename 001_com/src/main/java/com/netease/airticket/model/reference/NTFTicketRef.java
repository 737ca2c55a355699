/*
 * Wraps one NTFTicket for list display and works out, from its seats and times, whether it is on
 * sale, whether any seat has stock, the price to show, cabin flags and a flight duration text. The
 * constructor zero-pads the ticket's times and then calls refreshModelData. That method sorts the
 * ticket's own seat list in place and writes arrive date, discounts and trimmed airport names back
 * into the ticket. The updateSeat methods rely on that sort order to pick the price for one cabin
 * filter, while the sort flags and resign fields are only stored for callers.
 */
package com.netease.airticket.model.reference;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFSeat;
import com.netease.airticket.model.NTFTicket;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

public class NTFTicketRef implements Serializable {
	private NTFTicket ticket;
	
	/**
	 * isHasTicket and displayPrice are set together from the first in-stock seat; on the first
	 * refresh displayPrice stays 0 when no seat has stock.
	 */
	private boolean isHasTicket = false;
	private boolean isHasEconomySeat, isHasBusinessSeat;
	/**
	 * Only isSorttime starts true; nothing in this class reads these three flags.
	 */
	private boolean isSorttime = true, isSortdur, isSortprice;
	/**
	 * Starts true; refreshModelData only ever sets it to false, when the seat list is null or
	 * empty.
	 */
	private boolean isSaleOpen = true;
	private boolean isResignSelected = false;
	
	/**
	 * Flight minutes; set only when both depart and arrive times are present.
	 */
	private int durTimeMinue;
	private String durTimeDesc;
	private float displayPrice;

	private String resignSeatName;

	/**
	 * Orders seats so in-stock ones come first, then by NTFSeatPriority value, then by price.
	 */
	private class SeatTypeAndPriceComparator implements Comparator<NTFSeat> {
		private final boolean ascend;

		public SeatTypeAndPriceComparator(boolean ascend) {
			this.ascend = ascend;
		}

		@Override
		public int compare(NTFSeat ts1, NTFSeat ts2) {
			Integer seatType1 = NTFSeatPriority.getSeatPriority(ts1);
			Integer seatType2 = NTFSeatPriority.getSeatPriority(ts2);

			// A seat with stock sorts before one with zero count in either direction; when both
			// have stock or both are zero, priority and price decide.
			if (ts1.getCount() > 0 && ts2.getCount() == 0) {
				return -1;
			} else if (ts1.getCount() == 0 && ts2.getCount() > 0) {
				return 1;
			}

			// Ascending puts the higher priority value first and breaks ties, found with == on the
			// Integer objects, by lower price; descending reverses both.
			if (ascend) {
				if (seatType1 == seatType2) {
					return Float.valueOf(ts1.getSeatPrice()).compareTo(ts2.getSeatPrice());
				}
				return seatType2.compareTo(seatType1);
			}
			if (seatType1 == seatType2) {
				return -Float.valueOf(ts1.getSeatPrice()).compareTo(ts2.getSeatPrice());
			}
			return -seatType2.compareTo(seatType1);
		}
	}

	/**
	 * Plain price order; descending negates the Float comparison.
	 */
	private class PriceComparator implements Comparator<NTFSeat> {
		private final boolean ascend;

		public PriceComparator(boolean ascend) {
			this.ascend = ascend;
		}

		@Override
		public int compare(NTFSeat ts1, NTFSeat ts2) {
			Float a = ts1.getSeatPrice();
			Float b = ts2.getSeatPrice();
			int result = a.compareTo(b);
			if (ascend) {
				return result;
			}
			return -result;
		}
	}

	public NTFTicketRef(NTFTicket ticket) {
		this.ticket = ticket;
		// 时分补0
		if (null != ticket) {
			String[] arriveTimes;
			if (CommonUtil.isNotEmpty(ticket.getArriveTime())) {
				if (ticket.getArriveTime().length() < 5) {
					arriveTimes = ticket.getArriveTime().split(":");
					ticket.setArriveTime("0" + arriveTimes[0] + ":" + arriveTimes[1]);
				}
			}
			String[] departTimes;
			if (CommonUtil.isNotEmpty(ticket.getDepartTime())) {
				if (ticket.getDepartTime().length() < 5) {
					departTimes = ticket.getDepartTime().split(":");
					ticket.setDepartTime("0" + departTimes[0] + ":" + departTimes[1]);
				}
			}
			
			// A null ticket skips this, leaving every derived field at its default.
			refreshModelData();
		}
	}

	/**
	 * True when the seat list is non-null and non-empty; the ticket must not be null here, while
	 * isFlightHasTicket checks that first.
	 */
	public static boolean isTicketSaleOpen(NTFTicket ticket) {
		return (null != ticket.getSeats() && !ticket
				.getSeats().isEmpty());
	}

	/**
	 * True as soon as any seat has a positive count.
	 */
	public static boolean isFlightHasTicket(NTFTicket ticket) {
		if  (null != ticket && isTicketSaleOpen(ticket)) {
			for (NTFSeat ts : ticket.getSeats()) {
		    	if (ts.getCount() > 0) {
					return true;
				}
		    }
		}
		
		return false;
	}
		
	public NTFTicket getTicket() {
		return ticket;
	}

	public void setTicket(NTFTicket ticket) {
		this.ticket = ticket;
	}

	public String getResignSeatName() {
		return resignSeatName;
	}

	public void setResignSeatName(String resignSeatName) {
		this.resignSeatName = resignSeatName;
	}

	public boolean isHasEconomySeat() {
		return isHasEconomySeat;
	}

	public void setHasEconomySeat(boolean isHasEconomySeat) {
		this.isHasEconomySeat = isHasEconomySeat;
	}

	public boolean isHasBusinessSeat() {
		return isHasBusinessSeat;
	}

	public void setHasBusinessSeat(boolean isHasBusinessSeat) {
		this.isHasBusinessSeat = isHasBusinessSeat;
	}
	
	public boolean isSaleOpen() {
		return isSaleOpen;
	}

	public void setSaleOpen(boolean isSaleOpen) {
		this.isSaleOpen = isSaleOpen;
	}

	public int getDurTimeMinue() {
		return durTimeMinue;
	}

	public void setDurTimeMinue(int durTimeMinue) {
		this.durTimeMinue = durTimeMinue;
	}

	public String getDurTimeDesc() {
		return durTimeDesc;
	}

	public void setDurTimeDesc(String durTimeDesc) {
		this.durTimeDesc = durTimeDesc;
	}

	public float getDisplayPrice() {
		return displayPrice;
	}

	public void setDisplayPrice(float displayPrice) {
		this.displayPrice = displayPrice;
	}


	public boolean isSorttime() {
		return isSorttime;
	}

	public void setSorttime(boolean isSorttime) {
		this.isSorttime = isSorttime;
	}

	public boolean isSortdur() {
		return isSortdur;
	}

	public void setSortdur(boolean isSortdur) {
		this.isSortdur = isSortdur;
	}

	public boolean isSortprice() {
		return isSortprice;
	}

	public void setSortprice(boolean isSortprice) {
		this.isSortprice = isSortprice;
	}

	public boolean isHasTicket() {
		return isHasTicket;
	}

	public void setHasTicket(boolean isHasTicket) {
		this.isHasTicket = isHasTicket;
	}

	/**
	 * @category 维护数据
	 */
	public void refreshModelData () {
		if (ticket.getSeats() == null || ticket.getSeats().isEmpty()) {
			isSaleOpen = false;
		}
		
		
		if (ticket.getSeats() != null && !ticket.getSeats().isEmpty()) {
			
			// Sorts the ticket's own list, so the loop below takes the seat the comparator put
			// first among those with stock.
			Collections.sort(ticket.getSeats(), new SeatTypeAndPriceComparator(true));
			
			for (NTFSeat seat : ticket.getSeats()) {
				if (seat.getCount() > 0) {
					isHasTicket = true;
					displayPrice = seat.getSeatPrice();
					break;
				}
			}
			
			// Names with 经济 set the economy flag; names with 头等 or 公务 set the business flag.
			for (NTFSeat seat : ticket.getSeats()) {
				//是否有经济舱/头等仓
				if (CommonUtil.isNotEmpty(seat.getSeatName())) {
					if (seat.getSeatName().contains("经济")) {
						isHasEconomySeat = true;
					} else if (seat.getSeatName().contains("头等") || seat.getSeatName().contains("公务")){
						isHasBusinessSeat = true;
					}
				}
				
				// Fills a missing discount as a fraction of full price, e.g. 680 / 1360 = 0.5.
				if (seat.getDiscount() <= 0 && ticket.getFullPrice() > 0) {
					seat.setDiscount(seat.getSeatPrice() / ticket.getFullPrice());
				}
			}
		}

		if (CommonUtil.isNotEmpty(ticket.getDepartTime()) && CommonUtil.isNotEmpty(ticket.getArriveTime())) {
			//到达日期默认取起飞日期
			if (CommonUtil.isNotEmpty(ticket.getDepartureDate())) {
				ticket.setArriveDate(ticket.getDepartureDate());
			}
			// Relies on zero-padded HH:MM strings: a later arrival text means same-day arrival,
			// e.g. 08:30 to 10:45 gives 645 - 510 = 135 minutes.
			if (ticket.getArriveTime().compareTo(ticket.getDepartTime()) > 0) {
				String[] arriveTime = ticket.getArriveTime().split(":");
				String[] departTime = ticket.getDepartTime().split(":");

				int arriveHour = Integer.parseInt(arriveTime[0]);
				int arriveMin = Integer.parseInt(arriveTime[1]);
				int departHour = Integer.parseInt(departTime[0]);
				int departMin = Integer.parseInt(departTime[1]);

				int departTotalMin = departHour * 60 + departMin;
				int arriveTotalMin = arriveHour * 60 + arriveMin;
				durTimeMinue = arriveTotalMin - departTotalMin;
			} else {
				// Arrival at or before departure is taken as next day: 22:30 to 01:10 gives (1440
				// - 1350) + 70 = 160 minutes, and equal times give 1440.
				ticket.setArriveDate(CommonUtil.nextDay(ticket.getDepartureDate()));
				String[] arriveTime = ticket.getArriveTime().split(":");
				String[] departTime = ticket.getDepartTime().split(":");

				int arriveHour = Integer.parseInt(arriveTime[0]);
				int arriveMin = Integer.parseInt(arriveTime[1]);
				int departHour = Integer.parseInt(departTime[0]);
				int departMin = Integer.parseInt(departTime[1]);

				int departTotalMin = departHour * 60 + departMin;
				int arriveTotalMin = arriveHour * 60 + arriveMin;
				durTimeMinue = (24 * 60 - departTotalMin) + arriveTotalMin;
			}

			// 135 minutes gives "约2小时15分钟"; under an hour only minutes are shown, e.g. "约45分钟".
			int hourMinuitu = (int) (durTimeMinue / 60);
			if (hourMinuitu > 0) {
				durTimeDesc = "约" + hourMinuitu + "小时" + (durTimeMinue % 60) + "分钟";
			} else {
				durTimeDesc = "约" + (durTimeMinue % 60) + "分钟";
			}
		}

		//从起飞/到达机场名中去掉城市名
		if (CommonUtil.isNotEmpty(ticket.getDepartureAirport()) && CommonUtil.isNotEmpty(ticket.getDepartureCityName())) {
			//去掉城市名后只剩"机场"时保留原名；反之，去掉城市名
			if (!ticket.getDepartureAirport().replaceAll(ticket.getDepartureCityName(),"").equals("机场")) {
				// replaceAll treats the city name as a regular expression; an airport named X机场 in
				// city X would shrink to just 机场, so it is kept whole.
				ticket.setDepartureAirport(ticket.getDepartureAirport().replaceAll(ticket.getDepartureCityName(),""));
			}
		}
		if (CommonUtil.isNotEmpty(ticket.getArriveAirport()) && CommonUtil.isNotEmpty(ticket.getArriveCityName())) {
			if (!ticket.getArriveAirport().replaceAll(ticket.getArriveCityName(),"").equals("机场")) {
				ticket.setArriveAirport(ticket.getArriveAirport().replaceAll(ticket.getArriveCityName(),""));
			}
		}
	}
	
	/**
	 * Economy filter: resets both fields, then takes the first in-stock seat whose name has 经济, in
	 * the order refreshModelData left, so that must run first.
	 */
	public void updateSeatTypeA() {
		this.isHasTicket = false;
		this.displayPrice = 0f;
		for (NTFSeat seat : ticket.getSeats()) {
			if (seat.getCount() > 0 && seat.getSeatName().contains("经济")) {
				isHasTicket = true;
				displayPrice = seat.getSeatPrice();
				break;
			} 
		}
	}
	
	/**
	 * Same as the economy filter, but matches seat names with 头等 or 公务.
	 */
	public void updateSeatTypeB() {
		this.isHasTicket = false;
		this.displayPrice = 0f;
		for (NTFSeat seat : ticket.getSeats()) {
			if (seat.getCount() > 0 && (seat.getSeatName().contains("头等") || seat.getSeatName().contains("公务"))) {
				isHasTicket = true;
				displayPrice = seat.getSeatPrice();
				break;
			} 
		}
	}

	/**
	 * Unlike the two filters above, it does not reset isHasTicket or displayPrice, so earlier
	 * values stay when no seat has stock.
	 */
	public void updateSeatPriceNoLim() {
		for (NTFSeat seat : ticket.getSeats()) {
			if (seat.getCount() > 0) {
				isHasTicket = true;
				displayPrice = seat.getSeatPrice();
				break;
			} 
		}
	}

	public boolean isResignSelected() {
		return isResignSelected;
	}

	public void setResignSelected(boolean isResignSelected) {
		this.isResignSelected = isResignSelected;
	}
	
}
