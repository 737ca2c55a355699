/*
 * Holds one flight segment of an order as a serializable bean: route, schedule, cabin,
 * per-passenger-type prices and taxes, and display extras such as terminals and meal. Every field
 * is private and is reached only through a matching getter and setter. These store or return the
 * value unchanged with no validation, so callers may fill the fields in any order. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding or removing a
 * field stops instances serialized before the change from being read back.
 */
package com.netease.airticket.model;

import java.io.Serializable;

public class NTFOrderFlightInfo implements Serializable {

	/**
	 * The record key stays null until set, since the class has only the implicit default
	 * constructor.
	 */
	private String id;
	
	/**
	 * Links the segment to its order by key; the class holds the string only and does no lookup or
	 * consistency check.
	 */
	private String orderId;
	
	private String airline;			// 航空公司
	private String airlineChineseName;// 航司名称(中文)
	private String airNo;  			//  航班号
	private String departureCity;  	//  起飞机场所在城市
	private String arriveCityCode;
	private String departureCityCode;  	//  起飞城市三字码
	private String arriveCity;  	        //  到达城市名字		
	/**
	 * departTime and arriveTime are longs that read 0 when never set. Nothing here fixes their
	 * unit or time zone, so readers must agree on them with whoever fills the bean.
	 */
	private long departTime;  		//  起飞时间
	private long arriveTime; 		//  到达时间
	private String seatName;        //  舱位代码
	private String seatChineseName; //  舱位名字(中文)
	private String buyAccountId;    //  购买账号id
	/**
	 * Money fields are float, which keeps about seven significant digits: 12345.67 is held only
	 * approximately. An unset amount reads 0, the same as a real zero.
	 */
	private float departureTax;  		//  机场建设费
	private float fuelTax;  			//  燃油税
	/**
	 * Child amounts sit beside the adult ones rather than replacing them, so one bean carries both
	 * price sets whatever adultOrChild says.
	 */
	private float childDepartureTax;  		//  儿童机场建设费
	private float childFuelTax;  			//  儿童燃油税
	private float seatPrice;			//  舱位价格
	private float childSeatPrice;			//  儿童舱位价格
	/**
	 * createTime and updateTime change only through their setters; nothing here refreshes
	 * updateTime when another field is set.
	 */
	private long createTime;	
	private long updateTime;
	
	private String departureTerminal; 	//起飞航站楼
	private String arriveTerminal;    	//到达航站楼
	private String meal;              	//餐食
	private String timeRate;          	//准点率
	private String planeType;       	//机型
	private String description;			// 描述
	
	/**
	 * A free-form string, not an enum, so any value is accepted; compare it exactly as the
	 * producer writes it.
	 */
	private String adultOrChild;		//成人儿童 --- 区别是成人还是儿童
	
	private String departureAirport;    //起飞机场
	private String arriveAirport;      //到达机场
	
	/**
	 * Infant amounts cover a seat price and a fuel tax only, with no departure tax field like the
	 * adult and child sets have.
	 */
	private float infSeatPrice;//婴儿票价
	private float infFuelTax;//婴儿燃油税
	
	//以下为getter setter方法。
	
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}
	
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}
	
	public String getOrderId()
	{
		return orderId;
	}
	
	public void setAirline(String airline)
	{
		this.airline = airline;
	}
	
	public String getAirline()
	{
		return airline;
	}
	
	public void setAirlineChineseName(String airlineChineseName)
	{
		this.airlineChineseName = airlineChineseName;
	}
	
	public String getAirlineChineseName()
	{
		return airlineChineseName;
	}
	
	public void setAirNo(String airNo)
	{
		this.airNo = airNo;
	}
	
	public String getAirNo()
	{
		return airNo;
	}
	
	public void setDepartureCity(String departureCity)
	{
		this.departureCity = departureCity;
	}
	
	public String getDepartureCity()
	{
		return departureCity;
	}
	
	
	public void setArriveCityCode(String arriveCityCode)
	{
		this.arriveCityCode = arriveCityCode;
	}
	
	public String getArriveCityCode()
	{
		return arriveCityCode;
	}
	
	public void setDepartureCityCode(String departureCityCode)
	{
		this.departureCityCode = departureCityCode;
	}
	
	public String getDepartureCityCode()
	{
		return departureCityCode;
	}
	
	
	public void setArriveCity(String arriveCity)
	{
		this.arriveCity = arriveCity;
	}
	
	public String getArriveCity()
	{
		return arriveCity;
	}
	
	/**
	 * Accepts any long; no check ties departTime to arriveTime, so an arrival before departure is
	 * stored as given.
	 */
	public void setDepartTime(long departTime)
	{
		this.departTime = departTime;
	}
	
	public long getDepartTime()
	{
		return departTime;
	}
	
	
	public void setArriveTime(long arriveTime)
	{
		this.arriveTime = arriveTime;
	}
	
	public long getArriveTime()
	{
		return arriveTime;
	}
	
	public void setSeatName(String seatName)
	{
		this.seatName = seatName;
	}
	
	public String getSeatName()
	{
		return seatName;
	}
	
	public void setSeatChineseName(String seatChineseName)
	{
		this.seatChineseName = seatChineseName;
	}
	
	public String getSeatChineseName()
	{
		return seatChineseName;
	}
	
	public void setBuyAccountId(String buyAccountId)
	{
		this.buyAccountId = buyAccountId;
	}
	
	public String getBuyAccountId()
	{
		return buyAccountId;
	}
	
	public void setDepartureTax(float departureTax)
	{
		this.departureTax = departureTax;
	}
	
	public float getDepartureTax()
	{
		return departureTax;
	}
	
	
	public void setFuelTax(float fuelTax)
	{
		this.fuelTax = fuelTax;
	}
	
	public float getFuelTax()
	{
		return fuelTax;
	}
	
	
	public void setChildDepartureTax(float childDepartureTax)
	{
		this.childDepartureTax = childDepartureTax;
	}
	
	public float getChildDepartureTax()
	{
		return childDepartureTax;
	}
	
	
	public void setChildFuelTax(float childFuelTax)
	{
		this.childFuelTax = childFuelTax;
	}
	
	public float getChildFuelTax()
	{
		return childFuelTax;
	}
	
	public void setSeatPrice(float seatPrice)
	{
		this.seatPrice = seatPrice;
	}
	
	public float getSeatPrice()
	{
		return seatPrice;
	}
	
	public void setChildSeatPrice(float childSeatPrice)
	{
		this.childSeatPrice = childSeatPrice;
	}
	
	public float getChildSeatPrice()
	{
		return childSeatPrice;
	}
	
	
	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}
	
	public long getCreateTime()
	{
		return createTime;
	}
	
	
	
	public void setUpdateTime(long updateTime)
	{
		this.updateTime = updateTime;
	}
	
	public long getUpdateTime()
	{
		return updateTime;
	}

	public void setPlaneType(String planeType) {
		this.planeType = planeType;
	}

	public String getPlaneType() {
		return planeType;
	}

	public void setDepartureTerminal(String departureTerminal) {
		this.departureTerminal = departureTerminal;
	}

	public String getDepartureTerminal() {
		return departureTerminal;
	}

	public void setArriveTerminal(String arriveTerminal) {
		this.arriveTerminal = arriveTerminal;
	}

	public String getArriveTerminal() {
		return arriveTerminal;
	}

	public void setTimeRate(String timeRate) {
		this.timeRate = timeRate;
	}

	public String getTimeRate() {
		return timeRate;
	}

	public void setMeal(String meal) {
		this.meal = meal;
	}

	public String getMeal() {
		return meal;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
	public void setAdultOrChild(String adultOrChild) {
		this.adultOrChild = adultOrChild;
	}

	public String getAdultOrChild() {
		return adultOrChild;
	}

	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}

	public String getDepartureAirport() {
		return departureAirport;
	}

	public void setArriveAirport(String arriveAirport) {
		this.arriveAirport = arriveAirport;
	}

	public String getArriveAirport() {
		return arriveAirport;
	}

	/**
	 * Like every setter here, this overwrites the field with no range check, so a negative price
	 * is kept as passed.
	 */
	public void setInfSeatPrice(float infSeatPrice) {
		this.infSeatPrice = infSeatPrice;
	}

	public float getInfSeatPrice() {
		return infSeatPrice;
	}

	public void setInfFuelTax(float infFuelTax) {
		this.infFuelTax = infFuelTax;
	}

	public float getInfFuelTax() {
		return infFuelTax;
	}
}
