/*
 * Holds one special-fare offer: departure and arrival city codes and names, airports, travel date,
 * airline code and name, flight number, plane type, seat class names, a count, a discount and a
 * price. Each field is filled and read through its own setter and getter, with no checking and no
 * link between fields, so a code and its matching name can disagree if a caller sets only one. The
 * accessors appear in a different order from the fields, which has no effect on behaviour.
 */
package com.netease.airticket.model;

import java.io.Serializable;

public class NTFSpecialTicket implements Serializable {

     	//出发地(城市代码)
		private String departureCity;
		
		//到达地(城市代码)
		private String arriveCity;
		
		//到达地(城市中文)
		private String arriveCityName;
		
		//特价机票数量
		private int count;
		
		//特价机票出行日期
		private String departureDate;
		
		//航空公司CODE
		private String airline;
		
		//航空公司名称
		private String airlineChineseName;
		
		//折扣
		private float discount;
		
		//航班ID
		private String airNo;
		
		//机票价格
		private float seatPrice;
		
		//起飞机场
		private String departureAirport;
		
		//出发城市名称
		private String departureCityName;
		
		//机型
		private String planeType;
		
		//仓位等级
		private String name;
		
		//仓位
		private String seatName;
		
		//目的地机场
		private String arriveAirport;
		
		public void setArriveCityName(String arriveCityName){
			this.arriveCityName = arriveCityName;
		}
		public String getArriveCityName(){
			return arriveCityName;
		}
		
		public void setDepartureCity(String departureCity) {
			this.departureCity = departureCity;
		}
		public String getDepartureCity() {
			return departureCity;
		}
		/**
		 * The count is an int with no lower bound enforced; 0 is also its value before any set.
		 */
		public void setCount(int count) {
			this.count = count;
		}
		public int getCount() {
			return count;
		}
		
		/**
		 * The date is a String, so its format is whatever the caller supplies; nothing here parses
		 * it.
		 */
		public void setDepartureDate(String departureDate) {
			this.departureDate = departureDate;
		}
		public String getDepartureDate() {
			return departureDate;
		}
		public void setAirlineChineseName(String airlineChineseName) {
			this.airlineChineseName = airlineChineseName;
		}
		public String getAirlineChineseName() {
			return airlineChineseName;
		}
		/**
		 * Stored exactly as supplied; the class does not relate it to seatPrice, so a caller must
		 * compute either one itself.
		 */
		public void setDiscount(float discount) {
			this.discount = discount;
		}
		public float getDiscount() {
			return discount;
		}
		public void setAirNo(String airNo) {
			this.airNo = airNo;
		}
		public String getAirNo() {
			return airNo;
		}
		public void setSeatPrice(float seatPrice) {
			this.seatPrice = seatPrice;
		}
		public float getSeatPrice() {
			return seatPrice;
		}
		public void setDepartureAirport(String departureAirport){
			this.departureAirport = departureAirport;
		}
		public String getDepartureAirport(){
			return departureAirport;
		}
		public void setDepartureCityName(String departureCityName){
			this.departureCityName = departureCityName;
		}
		public String getDepartureCityName(){
			return departureCityName;
		}
		public void setPlaneType(String planeType){
			this.planeType = planeType;
		}
		public String getPlaneType(){
			return planeType;
		}
		public void setName(String name){
			this.name = name;
		}
		public String getName(){
			return name;
		}
		public void setSeatName(String seatName){
			this.seatName = seatName;
		}
		public String getSeatName(){
			return seatName;
		}
		public void setArriveAirport(String arriveAirport){
			this.arriveAirport = arriveAirport;
		}
		public String getArriveAirport(){
			return arriveAirport;
		}
		public void setArriveCity(String arriveCity){
			this.arriveCity = arriveCity;
		}
		public String getArriveCity(){
			return arriveCity;
		}
		public void setAirline(String airline){
			this.airline = airline;
		}
		public String getAirline(){
			return airline;
		}
}
