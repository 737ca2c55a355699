/*
 * Contract for posting a ticket notification from a title, string id and bundle.
 */
package com.netease.huoche.publicservice;

import android.content.Context;
import android.os.Bundle;

public interface NotificationService {
    
    public void notifyTicket(Context context,String title,int addtionStameStringId,boolean needRecTime,Bundle data);

}
