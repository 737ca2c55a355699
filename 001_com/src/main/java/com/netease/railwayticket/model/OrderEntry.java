/*
 * Models one order and its tickets, built from a server response map. getOrderEntry maps the map
 * onto a new instance and then calls setTimePayLeft, which fills the derived timing fields from
 * the payLimitTime, limitTime and currentTime strings. A separate static slot holds one order:
 * setOrderEntry writes it and getNoPayInstance returns it, and getOrderEntry never touches it.
 * Each ticket is a nested TicketEntry in the ticketsArray list, and TicketEntry is Serializable so
 * the whole order can be serialized.
 */
package com.netease.railwayticket.model;

import com.common.util.CommonUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import unnamed.JsonMapper;

public class OrderEntry extends OrderAbs {

    private static final long serialVersionUID = 1L;
    private String cancelFlag;
    private String payFlag;
    private String arriveTime;
    private String payLimitTime;
    private String ticketPriceAll;
    private String ticketTotalnum;
    private String startTrainDate;
    private String returnFlag;
    private String sequenceNo;
    private String toStationName;
    private String toStationTelecode;
    private String fromStationName;
    private String startTime;
    private String fromStationTelecode;
    private String orderDate;
    private String trainCode;
    private String resignFlag;
    /**
     * Seconds left to pay; it stays 0 until setTimePayLeft succeeds, and that method never stores
     * a negative value here.
     */
    private int Timeleft = 0;
    private String printEticketFlag;
    private String limitTime;
    private String payResignFlag;
    private String confirmFlag;
    private int orderType;

    /**
     * Set only through setPayTime, never by setTimePayLeft; getBufferTime subtracts it from
     * payTime12306, so both should use the same unit.
     */
    private int payTime;
    // payLimitTime与limitTime之差，单位分钟
    private int payTime12306;
    private int resignPayType;

    private int saveAmount;
    
    /*
     * 当前时间（秒）；为空时使用本地时间
     */
    private String currentTime;
    
    /**
     * Starts as an empty list rather than null, so callers can iterate or add before any tickets
     * arrive.
     */
    public ArrayList<TicketEntry> ticketsArray = new ArrayList<TicketEntry>();

    /**
     * 12306支付等待时间
     */
    public int getPayTime12306() {
        // Holds 0 until setTimePayLeft has parsed both time strings successfully.
        return payTime12306;
    }

    /**
     * 缓存的支付时间
     */
    public int getBufferTime() {
        // Returns the minutes left over after payTime. For example, payTime12306 = 45 and payTime
        // = 30 gives 15. A payTime larger than payTime12306 gives a negative result.
        return payTime12306 - payTime;
    }

    public int getPayTime() {
        return payTime;
    }

    public void setPayTime(int payTime) {
        this.payTime = payTime;
    }

    public int getSaveAmount() {
        return saveAmount;
    }

    public void setSaveAmount(int saveAmount) {
        this.saveAmount = saveAmount;
    }

    /**
     * One order per class loader, shared by every caller. It is null until setOrderEntry stores an
     * order.
     */
    private static OrderEntry orderEntry = null;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Overwrites any earlier order in the shared slot; passing null clears it.
     */
    public static void setOrderEntry(OrderEntry orderEntry) {
        OrderEntry.orderEntry = orderEntry;
    }

    /**
     * Builds a fresh instance from the response map. It does not store that instance in the static
     * slot; callers that need it later must pass it to setOrderEntry.
     */
    public static OrderEntry getOrderEntry(HashMap<String, Object> response) {
        // This local variable hides the static orderEntry field of the same name, so the
        // assignment leaves the field unchanged.
        OrderEntry orderEntry = JsonMapper.getInstance().mapToObject(response, OrderEntry.class);
        // This runs right after mapping because the three time strings it reads are only filled in
        // by the map.
        orderEntry.setTimePayLeft();
        return orderEntry;
    }

    /**
     * 返回通过setOrderEntry保存的订单
     */
    public static final OrderEntry getNoPayInstance() {
        return orderEntry;
    }

    /**
     * 计算12306可支付剩余时间（秒）
     */
    public void setTimePayLeft() {

        // The try covers every step, so a failure anywhere leaves payTime12306 and Timeleft at
        // their earlier values.
        try {

            // A new formatter per call means no SimpleDateFormat instance is shared between
            // threads. The strings are read in the JVM default time zone.
            SimpleDateFormat MyFamat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // A null or malformed payLimitTime or limitTime throws here, before any field is
            // assigned.
            Date payLimitDate = MyFamat.parse(payLimitTime);
            Date limitDate = MyFamat.parse(limitTime);
            // The millisecond gap divided by 60000 is truncated to whole minutes. A limitTime 45
            // minutes before payLimitTime gives 45. A gap of 59.9 seconds gives 0.
            payTime12306 = (int) ((payLimitDate.getTime() - limitDate.getTime()) / 60000);

            // currentTime is taken as epoch seconds, so it is multiplied by 1000 to match
            // Date.getTime milliseconds. For example, "1000" becomes 1000000. An empty or null
            // currentTime falls back to the device clock.
            long curDate = CommonUtil.isNotEmpty(currentTime) ?
                    CommonUtil.parseLongSafe(currentTime) * 1000L : System.currentTimeMillis();
            // This is the time left until payLimitTime, truncated to whole seconds. If the limit
            // is 10 minutes after the current time, lp = 600.
            int lp = (int) ((payLimitDate.getTime() - curDate) / 1000);
            // A deadline that has passed or is exactly now yields 0, so Timeleft is never
            // negative.
            if (lp > 0)
                this.setTimeleft(lp);
            else
                this.setTimeleft(0);
        } catch (Exception e) {
        }

    }

    public int getTimeleft() {
        return Timeleft;
    }

    public void setTimeleft(int timeleft) {
        Timeleft = timeleft;
    }

    public String getTrainCode() {
        return trainCode;
    }

    public void setTrainCode(String trainCode) {
        this.trainCode = trainCode;
    }

    public String getResignFlag() {
        return resignFlag;
    }

    public void setResignFlag(String resignFlag) {
        this.resignFlag = resignFlag;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getTicketTotalnum() {
        return ticketTotalnum;
    }

    public void setTicketTotalnum(String ticketTotalnum) {
        this.ticketTotalnum = ticketTotalnum;
    }

    public String getToStationTelecode() {
        return toStationTelecode;
    }

    public void setToStationTelecode(String toStationTelecode) {
        this.toStationTelecode = toStationTelecode;
    }

    public String getTicketPriceAll() {
        return ticketPriceAll;
    }

    public void setTicketPriceAll(String ticketPriceAll) {
        this.ticketPriceAll = ticketPriceAll;
    }

    public String getFromStationTelecode() {
        return fromStationTelecode;
    }

    public void setFromStationTelecode(String fromStationTelecode) {
        this.fromStationTelecode = fromStationTelecode;
    }

    public String getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(String cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getToStationName() {
        return toStationName;
    }

    public void setToStationName(String toStationName) {
        this.toStationName = toStationName;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getPayLimitTime() {
        return payLimitTime;
    }

    public void setPayLimitTime(String payLimitTime) {
        this.payLimitTime = payLimitTime;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getPrintEticketFlag() {
        return printEticketFlag;
    }

    public void setPrintEticketFlag(String printEticketFlag) {
        this.printEticketFlag = printEticketFlag;
    }

    public String getStartTrainDate() {
        return startTrainDate;
    }

    public void setStartTrainDate(String startTrainDate) {
        this.startTrainDate = startTrainDate;
    }

    public String getReturnFlag() {
        return returnFlag;
    }

    public void setReturnFlag(String returnFlag) {
        this.returnFlag = returnFlag;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getFromStationName() {
        return fromStationName;
    }

    public void setFromStationName(String fromStationName) {
        this.fromStationName = fromStationName;
    }

    public String getPayResignFlag() {
        return payResignFlag;
    }

    public void setPayResignFlag(String payResignFlag) {
        this.payResignFlag = payResignFlag;
    }

    public String getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public int getResignPayType() {
        return resignPayType;
    }

    public void setResignPayType(int resignPayType) {
        this.resignPayType = resignPayType;
    }


    /**
     * These fields start as false, empty strings and 0 rather than null, so they have safe values
     * even when the mapped response leaves them out.
     */
    private boolean isHelpGrab = false;
    private String robId = "";
    private String robToken = "";
    private int helpCoupon = 0;

    public boolean isHelpGrab() {
        return isHelpGrab;
    }

    public void setHelpGrab(boolean isHelpGrab) {
        this.isHelpGrab = isHelpGrab;
    }

    public String getRobId() {
        return robId;
    }

    public void setRobId(String robId) {
        this.robId = robId;
    }

    public String getRobToken() {
        return robToken;
    }

    public void setRobToken(String robToken) {
        this.robToken = robToken;
    }

    public int getHelpCoupon() {
        return helpCoupon;
    }

    public void setHelpCoupon(int helpCoupon) {
        this.helpCoupon = helpCoupon;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * One ticket of the order. It is a static nested class, so it holds no reference to its
     * OrderEntry and serializes alone as an element of ticketsArray.
     */
    public static class TicketEntry implements Serializable {
        /**
         * The status codes are one-letter strings and are not in alphabetical order, so compare
         * them with equals rather than by order or identity.
         */
        public static final String NT12306TicketStatusChangedNew = "f"; // 改签票（新）
        public static final String NT12306TicketStatusPayed = "a"; // 已支付
        public static final String NT12306TicketStatusPrinted = "b"; // 已打印
        public static final String NT12306TicketStatusRefunded = "c"; // 已退票
        public static final String NT12306TicketStatusChangedOld = "d"; // 改签票（旧）
        public static final String NT12306TicketStatusChanging = "e"; // 正在改签
        public static final String NT12306TicketStatusWaitingPay = "i"; // 待支付
        public static final String NT12306TicketStatusChangedNoPay = "j"; // 改签未支付
        /**
         * This identifier has its own fixed value, separate from the outer class's, so changes to
         * TicketEntry fields can break reading serialized orders that contain tickets.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 坐席编号
         */
        private String seatNo;
        /**
         * 乘车人姓名
         */
        private String passengerName;
        /**
         * 票价
         */
        private String ticketPrice;
        /**
         * 车厢号
         */
        private String coachNo;

        /**
         * 乘车人证件号码
         */
        private String passengerNo;

        private String ticketNo;

        /*
         * 乘车人席别编号
         */
        private String seatTypeCode;
        /*
         * 出发日期
         */
        private String startTrainDate;
        /*
         * 车票状态
         */
        private String ticketStatusName;
        /*
         * 车次
         */
        private String trainCode;
        /*
         * 车票状态编号
         */
        private String ticketStatusCode;
        /*
         * 车票类型
         */
        private String ticketTypeName;
        /*
         * 车厢码
         */
        private String coachName;
        /*
         * 座位码
         */
        private String seatName;
        private String ticketTypeCode;
        /*
         * 乘车人身份
         */
        private String passengerTypeName;
        private String startTimeTemp;
        private String arriveTimeTemp;
        private String batchNo;
        private String passengerTypeCode;
        private String fromStationName;
        private String toStationName;
        private String seatTypeName;
        private String confirmFlag;
        private String printEticketFlag;
        private String cancelFlag;
        private String returnFlag;
        private String trainDateTemp;
        private String resignFlag;
        /**
         * Defaults to false and changes only through setChecked.
         */
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getStartTrainDate() {
            return startTrainDate;
        }

        public void setStartTrainDate(String startTrainDate) {
            this.startTrainDate = startTrainDate;
        }

        public String getFromStationName() {
            return fromStationName;
        }

        public void setFromStationName(String fromStationName) {
            this.fromStationName = fromStationName;
        }

        public String getToStationName() {
            return toStationName;
        }

        public void setToStationName(String toStationName) {
            this.toStationName = toStationName;
        }

        public String getTrainCode() {
            return trainCode;
        }

        public void setTrainCode(String trainCode) {
            this.trainCode = trainCode;
        }

        public String getArriveTimeTemp() {
            return arriveTimeTemp;
        }

        public void setArriveTimeTemp(String arriveTimeTemp) {
            this.arriveTimeTemp = arriveTimeTemp;
        }

        public String getPassengerTypeName() {
            return passengerTypeName;
        }

        public void setPassengerTypeName(String passengerTypeName) {
            this.passengerTypeName = passengerTypeName;
        }

        public String getPassengerNo() {
            return passengerNo;
        }

        public void setPassengerNo(String passengerNo) {
            this.passengerNo = passengerNo;
        }

        public String getResignFlag() {
            return resignFlag;
        }

        public void setResignFlag(String resignFlag) {
            this.resignFlag = resignFlag;
        }

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getSeatTypeName() {
            return seatTypeName;
        }

        public void setSeatTypeName(String seatTypeName) {
            this.seatTypeName = seatTypeName;
        }

        public String getPassengerTypeCode() {
            return passengerTypeCode;
        }

        public void setPassengerTypeCode(String passengerTypeCode) {
            this.passengerTypeCode = passengerTypeCode;
        }

        public String getCancelFlag() {
            return cancelFlag;
        }

        public void setCancelFlag(String cancelFlag) {
            this.cancelFlag = cancelFlag;
        }

        public String getStartTimeTemp() {
            return startTimeTemp;
        }

        public void setStartTimeTemp(String startTimeTemp) {
            this.startTimeTemp = startTimeTemp;
        }

        public String getTicketStatusName() {
            return ticketStatusName;
        }

        public void setTicketStatusName(String ticketStatusName) {
            this.ticketStatusName = ticketStatusName;
        }

        public String getTicketTypeName() {
            return ticketTypeName;
        }

        public void setTicketTypeName(String ticketTypeName) {
            this.ticketTypeName = ticketTypeName;
        }

        public String getTicketNo() {
            return ticketNo;
        }

        public void setTicketNo(String ticketNo) {
            this.ticketNo = ticketNo;
        }

        public String getTicketTypeCode() {
            return ticketTypeCode;
        }

        public void setTicketTypeCode(String ticketTypeCode) {
            this.ticketTypeCode = ticketTypeCode;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getSeatNo() {
            return seatNo;
        }

        public void setSeatNo(String seatNo) {
            this.seatNo = seatNo;
        }

        public String getCoachNo() {
            return coachNo;
        }

        public void setCoachNo(String coachNo) {
            this.coachNo = coachNo;
        }

        public String getPassengerName() {
            return passengerName;
        }

        public void setPassengerName(String passengerName) {
            this.passengerName = passengerName;
        }

        public String getPrintEticketFlag() {
            return printEticketFlag;
        }

        public void setPrintEticketFlag(String printEticketFlag) {
            this.printEticketFlag = printEticketFlag;
        }

        public String getSeatTypeCode() {
            return seatTypeCode;
        }

        public void setSeatTypeCode(String seatTypeCode) {
            this.seatTypeCode = seatTypeCode;
        }

        public String getTicketPrice() {
            return ticketPrice;
        }

        public void setTicketPrice(String ticketPrice) {
            this.ticketPrice = ticketPrice;
        }

        public String getReturnFlag() {
            return returnFlag;
        }

        public void setReturnFlag(String returnFlag) {
            this.returnFlag = returnFlag;
        }

        public String getTicketStatusCode() {
            return ticketStatusCode;
        }

        public void setTicketStatusCode(String ticketStatusCode) {
            this.ticketStatusCode = ticketStatusCode;
        }

        public String getSeatName() {
            return seatName;
        }

        public void setSeatName(String seatName) {
            this.seatName = seatName;
        }

        public String getTrainDateTemp() {
            return trainDateTemp;
        }

        public void setTrainDateTemp(String trainDateTemp) {
            this.trainDateTemp = trainDateTemp;
        }

        public String getConfirmFlag() {
            return confirmFlag;
        }

        public void setConfirmFlag(String confirmFlag) {
            this.confirmFlag = confirmFlag;
        }
    }
}
