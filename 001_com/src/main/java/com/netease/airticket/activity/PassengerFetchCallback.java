package com.netease.airticket.activity;

import com.netease.airticket.model.NTFContact;
import com.netease.airticket.model.reference.NTFContactRef;
import com.netease.huoche.publicservice.Load12306PassCallBack;
import com.netease.railwayticket.model.PassengerEntry;

import java.util.ArrayList;

import unnamed.JsonMapper;

/**
 * Converts the loaded passenger JSON into contacts and hands them to batchAddContacts as JSON;
 * passengers that 12306 has not verified are left out.
 */
class PassengerFetchCallback implements Load12306PassCallBack {
    final AirContactManageActivity activity;

    PassengerFetchCallback(AirContactManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSuccess(String paramString) {
        ArrayList<PassengerEntry> localArrayList1 = (ArrayList)JsonMapper.getInstance().fromJson(paramString, ArrayList.class, PassengerEntry.class);
        ArrayList localArrayList2 = new ArrayList();
        // A null parse result is treated as no passengers, and the empty list is still serialized
        // and passed to batchAddContacts.
        if (localArrayList1 != null)
            for (PassengerEntry localPassengerEntry : localArrayList1)
            {
                NTFContact localNTFContact = NTFContactRef.cloneFrom12306Passenger(localPassengerEntry);
                if (localNTFContact != null)
                    localArrayList2.add(localNTFContact);
            }

        String str = JsonMapper.getInstance().toJson(localArrayList2);
        this.activity.batchAddContacts(str);
    }

    @Override
    public void onLoadFail(int paramInt, String paramString) {
        this.activity.showToast(paramString);
    }


}
