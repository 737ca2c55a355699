/*
 * Handler on the order screen that receives ContactPickThread's result. Message 0 shows a message
 * that loading the contacts failed; message 1 opens AirSelectContactActivity with phoneContacts
 * and waits for its result under request code 17.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class OrderHandler extends Handler {

    final AirSetOrderActivity activity;

    OrderHandler(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.showMessage("获取联系人失败");
                return;
            case 1:
                Intent intent = new Intent(this.activity, AirSelectContactActivity.class);
                intent.putExtra("contactList", this.activity.phoneContacts);
                this.activity.startActivityForResult(intent, 17);
                return;
            // Any other message code is ignored.
            default:
                return;
        }
    }
}
