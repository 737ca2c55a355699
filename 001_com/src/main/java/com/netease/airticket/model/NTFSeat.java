/*
 * Describes one bookable seat class on a flight: names, a count, adult, child and infant prices,
 * rebate and commission figures, policy ids, cabin codes and change or refund rules, each kept in
 * its own field behind a plain setter and getter. Seats can form a small tree: the more list holds
 * further seats and parent points back up, but the class keeps the two apart, so a caller that
 * links seats must both add the child to more and call setParent on it. Java serialization carries
 * the whole tree and writes the parent back-reference as a shared object rather than a second
 * copy.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NTFSeat implements Serializable {
    // 座位名称
	private String name;
	
	// 座位数量
	private int count;
	
	//座位舱位等级
	private int seatType;
	
	//座位等级名称
	private String seatName;	
	
	//座位类型名称
	private String seatTypeName;
	
	//发票
	private String ei;
	
	//票面价格
	private float seatPrice;
	
	//折扣
	private float discount;
	
	//代理商返点
	private float seatRebate;
	
	//代理商佣金
	private float seatComeIn;
	
	//用户支付价格
	private float seatFinalPrice;
	
	//policy Id
    private String policyId;
	
	//儿童policy Id
    private String chdPolicyId;
	
	//婴儿policy Id
    private String infPolicyId;
    
    //舱位
    private String cabinCode;

    //舱位类型
    private String cabinType;
    
    //是否可以变更
    private String isChange;
    
    //是否可以退票
    private String isCancel;
    
    //航司舱位说明
    private String orderStr;
    
    //航司改期说明
    private String reschduleStr;
    
    //航司舱位升舱说明
    private String upgradeStr;
    
    //儿童票价
    private float  childSeatPrice;
    
    //婴儿票价
    private float  infSeatPrice;
    
    //航司的二字码
    private String merchantName;
    
    //航司的名称
    private String merchantCnName;
    
    /**
     * Created eagerly with room for 10 entries, so getMore never returns null; there is no setter,
     * so callers fill it in place through the list that getMore hands out.
     */
    private List<NTFSeat> more = new ArrayList<NTFSeat>(10);
    
    /**
     * Null marks a top-level seat; setParent is the only way to change it, and it does not touch
     * the parent's more list.
     */
    private NTFSeat parent = null;

    // 此座位是否是通过填充其它信息得出
    public boolean isInflat = false;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
    
    public void setSeatType(int seatType){
    	this.seatType = seatType;
    }
    
    public int getSeatType(){
    	return seatType;
    }
    
    public void setSeatName(String seatName){
    	this.seatName = seatName;
    }
    
    public String getSeatName(){
    	return seatName;
    }
    
    public void setSeatTypeName(String seatTypeName){
    	this.seatTypeName = seatTypeName;
    }
    
    public String getSeatTypeName(){
    	return seatTypeName;
    }

    public void setEi(String ei){
    	this.ei = ei;
    }
    
    public String getEi(){
    	return ei;
    }
    
    /**
     * None of the price setters derive one price from another: seatPrice, discount, seatRebate,
     * seatComeIn and seatFinalPrice are each stored as given, so a caller that changes one must
     * update the others itself.
     */
    public void setSeatPrice(float seatPrice){
    	this.seatPrice=seatPrice;
    }
    
    public float getSeatPrice(){
    	return seatPrice;
    }

    public void setDiscount(float discount){
        this.discount=discount;
    }
    
    public float getDiscount(){
        return discount;
    }
    
    public void setSeatRebate(float seatRebate){
    	this.seatRebate = seatRebate;
    }
    
    public float getSeatRebate(){
    	return seatRebate;
    }
    
    public void setSeatComeIn(float seatComeIn){
    	this.seatComeIn = seatComeIn;
    }
    
    public float getSeatComeIn(){
    	return seatComeIn;
    }
    
    public void setSeatFinalPrice(float seatFinalPrice){
    	this.seatFinalPrice = seatFinalPrice;
    }
    
    public float getSeatFinalPrice(){
    	return seatFinalPrice;
    }

    public void setPolicyId(String policyId){
    	this.policyId=policyId;
    }
    
    public String getPolicyId(){
    	return policyId;
    }
    
    public void setChdPolicyId(String chdPolicyId){
    	this.chdPolicyId=chdPolicyId;
    }
    
    public String getChdPolicyId(){
    	return chdPolicyId;
    }

    public void setInfPolicyId(String infPolicyId){
    	this.infPolicyId=infPolicyId;
    }
    
    public String getInfPolicyId(){
    	return infPolicyId;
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
     * isChange and isCancel are Strings, not booleans; the class neither checks nor reads their
     * values.
     */
    public void setIsChange(String isChange){
    	this.isChange=isChange;
    }
    
    public String getIsChange(){
    	return isChange;
    }
    
    public void setIsCancel(String isCancel){
    	this.isCancel=isCancel;
    }
    
    public String getIsCancel(){
    	return isCancel;
    }
    
    public void setOrderStr(String orderStr){
    	this.orderStr=orderStr;
    }
    
    public String getOrderStr(){
    	return orderStr;
    }
    
    public void setReschduleStr(String reschduleStr){
    	this.reschduleStr = reschduleStr;
    }
    
    public String getReschduleStr(){
    	return reschduleStr;
    }
    
    public void setUpgradeStr(String upgradeStr){
    	this.upgradeStr = upgradeStr;
    }
    
    public String getUpgradeStr(){
    	return upgradeStr;
    }

    public void setChildSeatPrice(float childSeatPrice){
    	this.childSeatPrice = childSeatPrice;
    }
    
    public float getChildSeatPrice(){
    	return childSeatPrice;
    }

    public void setInfSeatPrice(float infSeatPrice){
    	this.infSeatPrice = infSeatPrice;
    }
    
    public float getInfSeatPrice(){
    	return infSeatPrice;
    }
    
    public void setMerchantName(String merchantName){
    	this.merchantName = merchantName;
    }
    
    public String getMerchantName(){
    	return merchantName;
    }
    
    public void setMerchantCnName(String merchantCnName){
    	this.merchantCnName = merchantCnName;
    }
    
    public String getMerchantCnName(){
    	return merchantCnName;
    }
    
    /**
     * Returns the live list, not a copy: anything added or removed through it changes this seat
     * directly.
     */
    public List<NTFSeat> getMore(){
    	return more;
    }
    
    public NTFSeat getParent(){
    	return parent;
    }
    
    /**
     * Only sets the back-reference; to keep the tree consistent, also add this seat to
     * parent.getMore().
     */
    public void setParent(NTFSeat parent){
    	this.parent = parent;
    }    
}
