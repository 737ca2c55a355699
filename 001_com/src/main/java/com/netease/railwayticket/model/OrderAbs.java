/*
 * Holds the order fields shared by order models: the server-side order id and status, a
 * background-payment switch that starts false, an extra gOrderId string and a boolean tag. The
 * state is plain and serializable, and only getters and setters touch it.
 */
package com.netease.railwayticket.model;

import java.io.Serializable;

public abstract class OrderAbs implements Serializable {
    
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after edits; changing
     * it makes them fail to deserialize.
     */
    private static final long serialVersionUID = 6832733639103656663L;
    /**
     * 服务端返回的订单id
     */
    private String orderIdFromServer;

    /**
     * 服务端返回的订单状态
     */
    private int orderStatus;
    
    private boolean payBackground = false;//是否使用后台自动付款
    
    private boolean tag;

    public String getOrderIdFromServer() {
        return orderIdFromServer;
    }

    public void setOrderIdFromServer(String orderIdFromServer) {
        this.orderIdFromServer = orderIdFromServer;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean isPayBackground() {
        return payBackground;
    }

    public void setPayBackground(boolean payBackground) {
        this.payBackground = payBackground;
    }
    
    private String gOrderId;
    
    public String getgOrderId() {
        return gOrderId;
    }

    public void setgOrderId(String gOrderId) {
        this.gOrderId = gOrderId;
    }
    
    /*
     * 每次调用翻转标记
     * */
    public void setTag(){
        // Each call inverts the flag, so two calls restore the earlier value; read the current
        // side with getTag.
        tag = !tag;
    }
    
    public boolean getTag(){
        return tag;
    }
}
