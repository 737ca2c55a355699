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
    public void onLoadSuccess(String json) {
        ArrayList<PassengerEntry> passengers = (ArrayList)JsonMapper.getInstance().fromJson(json, ArrayList.class, PassengerEntry.class);
        ArrayList contacts = new ArrayList();
        // A null parse result is treated as no passengers, and the empty list is still serialized
        // and passed to batchAddContacts.
        if (passengers != null)
            for (PassengerEntry passenger : passengers)
            {
                NTFContact contact = NTFContactRef.cloneFrom12306Passenger(passenger);
                if (contact != null)
                    contacts.add(contact);
            }

        String str = JsonMapper.getInstance().toJson(contacts);
        this.activity.batchAddContacts(str);
    }

    @Override
    public void onLoadFail(int error, String message) {
        this.activity.showToast(message);
    }


}
