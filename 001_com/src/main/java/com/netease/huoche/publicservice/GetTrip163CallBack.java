/*
 * Callback for fetching the trip163 account: success, or failure with code and message.
 */
package com.netease.huoche.publicservice;

public interface GetTrip163CallBack {
    public void getTrip163Success();
    public void getTrip163Fail(int result,String msg);
}
