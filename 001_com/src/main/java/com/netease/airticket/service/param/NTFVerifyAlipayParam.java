/*
 * Carries the five string fields of a pay-result verification and turns them into a map keyed by
 * the field names, null values included.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFVerifyAlipayParam {
    public String login_id;
    public String login_token;
    public String payResult;
    public String gorder_id;
    public String pay_method;
    
    public NTFVerifyAlipayParam(){
        
    }
    /**
     * The gorderId argument is stored in gorder_id, which is also the key toMap uses for it.
     */
    public NTFVerifyAlipayParam(String login_id , String login_token , String payResult , String gorderId , String pay_method){
        this.login_id = login_id ;
        this.login_token = login_token ;
        this.payResult = payResult ;
        this.gorder_id = gorderId ;
        this.pay_method = pay_method ;
        
    }
    /**
     * Returns a fresh map on every call.
     */
    public Map<String , Object> toMap(){
        Map<String , Object> param = new HashMap<String , Object>();
        param.put("login_id",login_id);
        param.put("login_token",login_token);
        param.put("payResult",payResult);
        param.put("gorder_id",gorder_id);
        param.put("pay_method",pay_method);
        
        return param ;
    }
}
