/*
 * Describes one flight: airline and flight number, departure and arrival cities, airports,
 * terminals, dates and times, plane type, taxes and fuel surcharges per passenger type, full fare,
 * mileage, stopovers, and meal and punctuality notes, with the bookable seat classes held as a
 * list of NTFSeat. All state is plain fields read and written through setters and getters; nothing
 * computes a total price or checks that a code matches its name. Dates and times are Strings, so
 * their format is set by whoever fills them. Because NTFSeat is also Serializable, a serialized
 * ticket takes its seats with it, along with each seat's more list and parent.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.List;

public class NTFTicket implements Serializable {
	// 是否窗口期航班
	private String wfFlag;

	// 航空公司二字码
	private String airline;

	// 航班编号
	private String airNo;

	// 出发城市代码
	private String departureCity;

	// 到达城市代码
	private String arriveCity;

	// 出发日期
	private String departureDate;

	// 起飞时间
	private String departTime;

	// 到达日期
	private String arriveDate;

	// 到达时间
	private String arriveTime;

	// 飞机类型
	private String planeType;

	// 出发城市名称
	private String departureCityName;

	// 到达城市名称
	private String arriveCityName;

	// 出发城市机场(三字码)
	private String departureAirportCode;

	// 到达城市机场(三字码)
	private String arriveAirportCode;

	// 航空公司中文名称
	private String airlineName;
	
	// 航空公司图标路径
	private String airlineIcon;
	
	//出发城市机场(中文)
	private String departureAirport;
	
	//到达城市机场(中文)
	private String arriveAirport;
	
	//出发机场航站楼
	private String departureCityPassengerTerminal;
	
	//到达机场航站楼
	private String arrivalCityPassengerTerminal;

	// 机场税
	private float airportTax;

	// 燃油附加费
	private float baf;

	// 儿童燃油附加费
	private float childBaf;

	//婴儿燃油附加费
	private float infBaf;

	//票价全价
	private float fullPrice;

	//里程长度
	private float mileAge;

	//经停
	private int stopOver;

	// 座位
	private List<NTFSeat> seats;

	// 合作伙伴
	private String cooperationName;
	
	//仓位
	private String cabinCode;
	
	//头等舱、经济舱
	private String cabinType;
	
	//出发航站楼
	private String fromTower;
	
	//到达航站楼
	private String toTower;
	
	//是否是低价舱位
	private String lowerPriceSeat;
	
	//航班信息扩展字段
	private String extendStr;
	
	//航班餐食信息
	private String meal;
	
	//准点率
	private String timeRate;
	
    /**
     * wfFlag is kept as a String rather than a boolean, and the class does not check its value.
     */
    public void setWfFlag(String wfFlag){
        this.wfFlag = wfFlag;
    }
    
    public String getWfFlag(){
        return wfFlag;
    }
	
	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getAirline() {
		return airline;
	}

	public void setAirNo(String airNo) {
		this.airNo = airNo;
	}

	public String getAirNo() {
		return airNo;
	}

	public void setDepartureCity(String departureCity) {
		this.departureCity = departureCity;
	}

	public String getDepartureCity() {
		return departureCity;
	}

	public void setArriveCity(String arriveCity) {
		this.arriveCity = arriveCity;
	}

	public String getArriveCity() {
		return arriveCity;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}

	public String getDepartTime() {
		return departTime;
	}

	public void setArriveDate(String arriveDate) {
		this.arriveDate = arriveDate;
	}

	public String getArriveDate() {
		return arriveDate;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setPlaneType(String planeType) {
		this.planeType = planeType;
	}

	public String getPlaneType() {
		return planeType;
	}

	public void setDepartureCityName(String departureCityName) {
		this.departureCityName = departureCityName;
	}

	public String getDepartureCityName() {
		return departureCityName;
	}

	public void setArriveCityName(String arriveCityName) {
		this.arriveCityName = arriveCityName;
	}

	public String getArriveCityName() {
		return arriveCityName;
	}

	public void setDepartureAirportCode(String departureAirportCode) {
		this.departureAirportCode = departureAirportCode;
	}

	public String getDepartureAirportCode() {
		return departureAirportCode;
	}

	public void setArriveAirportCode(String arriveAirportCode) {
		this.arriveAirportCode = arriveAirportCode;
	}

	public String getArriveAirportCode() {
		return arriveAirportCode;
	}

	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public void setAirlineIcon(String airlineIcon) {
		this.airlineIcon = airlineIcon;
	}

	public String getAirlineIcon() {
		return airlineIcon;
	}

	public void setDepartureAirport(String departureAirport){
		this.departureAirport = departureAirport;
	}
	
	public String getDepartureAirport(){
		return departureAirport;
	}
	
	public void setArriveAirport(String arriveAirport){
		this.arriveAirport = arriveAirport;
	}
	
	public String getArriveAirport(){
		return arriveAirport;
	}
	
	public void setDepartureCityPassengerTerminal(String departureCityPassengerTerminal){
		this.departureCityPassengerTerminal = departureCityPassengerTerminal;
	}
	
	public String getDepartureCityPassengerTerminal(){
		return departureCityPassengerTerminal;
	}
	public void setArrivalCityPassengerTerminal(String arrivalCityPassengerTerminal){
		this.arrivalCityPassengerTerminal = arrivalCityPassengerTerminal;
	}
	
	public String getArrivalCityPassengerTerminal(){
		return arrivalCityPassengerTerminal;
	}
	/**
	 * Only one airport tax is stored, while the fuel surcharge has separate adult (baf), child and
	 * infant fields; nothing here adds any of them to a fare.
	 */
	public void setAirportTax(float airportTax) {
		this.airportTax = airportTax;
	}

	public float getAirportTax() {
		return airportTax;
	}

	public void setBaf(float baf) {
		this.baf = baf;
	}

	public float getBaf() {
		return baf;
	}

	public void setChildBaf(float childBaf) {
		this.childBaf = childBaf;
	}

	public float getChildBaf() {
		return childBaf;
	}

	/**
	 * fullPrice is stored independently of the seats' own prices and discounts; changing it does
	 * not update any NTFSeat.
	 */
	public void setFullPrice(float fullPrice) {
		this.fullPrice = fullPrice;
	}

	public float getFullPrice() {
		return fullPrice;
	}

	public void setMileAge(float mileAge) {
		this.mileAge = mileAge;
	}

	public float getMileAge() {
		return mileAge;
	}

	/**
	 * An int with no range check; 0 is also the value on a ticket where it was never set, so the
	 * two cases cannot be told apart.
	 */
	public void setStopOver(int stopOver) {
		this.stopOver = stopOver;
	}

	public int getStopOver() {
		return stopOver;
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes to that list show up in this
	 * ticket; seats stays null until this is called.
	 */
	public void setSeats(List<NTFSeat> seats) {
		this.seats = seats;
	}

	/**
	 * Returns the stored list, or null if setSeats was never called, so callers must check before
	 * iterating.
	 */
	public List<NTFSeat> getSeats() {
		return seats;
	}

	public void setCooperationName(String cooperationName) {
		this.cooperationName = cooperationName;
	}

	public String getCooperationName() {
		return cooperationName;
	}
	
	public void setCabinCode(String cabinCode){
		this.cabinCode=cabinCode;
	}
	
	public String getCabinCode(){
		return cabinCode;
	}
	
	public void setCabinType(String cabinType){
		this.cabinType=cabinType;
	}
	
	public String getCabinType(){
		return cabinType;
	}
	
	
	/**
	 * fromTower and toTower sit alongside departureCityPassengerTerminal and
	 * arrivalCityPassengerTerminal; the class does not keep the two pairs in step, so code that
	 * reads one pair sees nothing set through the other.
	 */
	public void setFromTower(String fromTower){
		this.fromTower=fromTower;
	}
	
	public String getFromTower(){
		return fromTower;
	}
	
	public void setToTower(String toTower){
		this.toTower=toTower;
	}
	
	public String getToTower(){
		return toTower;
	}
	
	/**
	 * lowerPriceSeat is a String flag whose values are not interpreted here.
	 */
	public void setLowerPriceSeat(String lowerPriceSeat){
		this.lowerPriceSeat = lowerPriceSeat;
	}
	
	public String getLowerPriceSeat(){
		return lowerPriceSeat;
	}
	
	/**
	 * extendStr is stored and returned as raw text; any structure inside it is left to the caller.
	 */
	public void setExtendStr(String extendStr){
		this.extendStr = extendStr;
	}
	
	public String getExtendStr(){
		return extendStr;
	}
	
	public void setMeal(String meal){
		this.meal = meal;
	}
	
	public String getMeal(){
		return meal;
	}
	
	public void setTimeRate(String timeRate){
		this.timeRate = timeRate;
	}
	
	public String getTimeRate(){
		return timeRate;
	}
	
	/**
	 * Works like setChildBaf and getChildBaf: a plain store and read, with a default of 0.
	 */
	public void setInfBaf(float infBaf){
		this.infBaf = infBaf;
	}
	
	public float getInfBaf(){
		return infBaf;
	}
}
