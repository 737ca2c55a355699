/*
 * Holds the string fields of an upgrade request and flattens them into a map whose keys match the
 * field names. The fields are public, so they can be set directly or through the full constructor
 * before toMap is called.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFUpgradeParam {
    public String orderId;
    public String orderItemId;
    public String flightSegments;
    public String passengers;
    public String cooperationName;
    /**
     * Only the no-argument constructor keeps this default; the full constructor overwrites it with
     * whatever is passed, null included.
     */
    public String type = "UPGRADE";
    public String login_id;
    public String login_token;
    public String upgradeStr;
    
    public NTFUpgradeParam(){
        
    }
    
    public NTFUpgradeParam(String orderId , String orderItemId , String flightSegments , String passengers , 
            String cooperationName , String type , String login_id , String login_token , String upgradeStr){
        this.orderId = orderId ;
        this.orderItemId = orderItemId ;
        this.flightSegments = flightSegments ;
        this.passengers = passengers ;
        this.cooperationName = cooperationName ;
        this.type = type ;
        this.login_id = login_id ;
        this.login_token = login_token ;
        this.upgradeStr = upgradeStr ;
    }
    
    /**
     * Builds a new HashMap on each call, so reassigning a field later leaves maps already returned
     * unchanged; null fields are stored as null values rather than skipped.
     */
    public Map<String , Object> toMap(){
        Map<String , Object> params = new HashMap<String,Object>();
        params.put("orderId", orderId);
        params.put("orderItemId", orderItemId);
        params.put("flightSegments", flightSegments);
        params.put("passengers", passengers);
        params.put("cooperationName", cooperationName);
        params.put("type", type);
        params.put("login_id", login_id);
        params.put("login_token", login_token);
        params.put("upgradeStr", upgradeStr);
        
        return params;
    }
}
