package com.netease.airticket.activity;

import com.netease.airticket.model.reference.NTFContactRef;
import com.netease.huoche.publicservice.Load12306PassCallBack;
import com.netease.railwayticket.model.PassengerEntry;

import java.util.ArrayList;

import unnamed.JsonMapper;

/**
 * Converts the loaded passenger JSON into contact refs and hands them to importContacts as JSON.
 */
class Passenger12306LoadCallback implements Load12306PassCallBack {
    final AirContactManageActivity activity;

    Passenger12306LoadCallback(AirContactManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSuccess(String paramString) {
        ArrayList<PassengerEntry> localArrayList1 = (ArrayList)JsonMapper.getInstance().fromJson(paramString, ArrayList.class, PassengerEntry.class);
        ArrayList localArrayList2 = new ArrayList();
        // A null parse result is treated as no passengers, and the empty list is still serialized
        // and passed to importContacts.
        if (localArrayList1 != null)
            for (PassengerEntry localPassengerEntry : localArrayList1)
            {
                NTFContactRef localNTFContactRef = NTFContactRef.cloneFrom12306Passenger(localPassengerEntry);
                localArrayList2.add(localNTFContactRef);
            }

        String str = JsonMapper.getInstance().toJson(localArrayList2);
        this.activity.importContacts(str);
    }

    @Override
    public void onLoadFail(int paramInt, String paramString) {
        this.activity.showToast(paramString);
    }


}
