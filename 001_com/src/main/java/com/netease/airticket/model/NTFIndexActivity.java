/*
 * Serializable bean for one promotional activity entry on the index page. It holds a display
 * priority, a status, an app id, titles, image and link URLs, text colours, and create, update,
 * begin and invalid times. Fields are set and read through plain accessors with no validation. The
 * times are kept as strings in whatever format the filling code writes.
 */
package com.netease.airticket.model;

import java.io.Serializable;

public class NTFIndexActivity implements Serializable{
	/**
	 * Int fields default to 0 when never set. Any ordering by displayPriority, or filtering by
	 * status or by the begin and invalid times, happens outside this class.
	 */
	private int id;
	private int displayPriority;
	private int status;
	private String appid;
	private String activityName;
	private String subActivityName;
	private String imgUrl;
	private String linkUrl;
	private String textColor;
	private String subTextColor;
	private String createTime;
	private String updateTime;
	/**
	 * beginTime and invalidTime stay unparsed strings, so comparing them depends on the format
	 * they were written in. A plain string comparison follows time order only when that format is
	 * fixed-width.
	 */
	private String beginTime;
	private String invalidTime;
	public void setId(int id){
		this.id=id;
	}
	public int getId(){
		return this.id;
	}
	public void setDisplayPriority(int displayPriority){
		this.displayPriority=displayPriority;
	}
	public int getDisplayPriority(){
		return this.displayPriority;
	}
	public void setStatus(int status){
		this.status=status;
	}
	public int getStatus(){
		return this.status;
	}
	public void setAppid(String appid){
		this.appid=appid;
	}
	public String getAppid(){
		return this.appid;
	}
	public void setActivityName(String activityName){
		this.activityName=activityName;
	}
	public String getActivityName(){
		return this.activityName;
	}
	public void setSubActivityName(String subActivityName){
		this.subActivityName=subActivityName;
	}
	public String getSubActivityName(){
		return this.subActivityName;
	}
	public void setImgUrl(String imgUrl){
		this.imgUrl=imgUrl;
	}
	public String getImgUrl(){
		return this.imgUrl;
	}
	public void setLinkUrl(String linkUrl){
		this.linkUrl=linkUrl;
	}
	public String getLinkUrl(){
		return this.linkUrl;
	}
	public void setTextColor(String textColor){
		this.textColor=textColor;
	}
	public String getTextColor(){
		return this.textColor;
	}
	public void setSubTextColor(String subTextColor){
		this.subTextColor=subTextColor;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public String getSubTextColor() {
		return subTextColor;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setInvalidTime(String invalidTime) {
		this.invalidTime = invalidTime;
	}
	public String getInvalidTime() {
		return invalidTime;
	}
	
}
