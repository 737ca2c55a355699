/*
 * Handles a click on one number in the phone-choice dialog built by ContactItemClickListener. The
 * first click finishes the picker with that single number, wrapped in a new ContactInfo that
 * carries the contact's name.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.contact.model.ContactInfo;

class ContactPhoneChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final boolean[] multiChoice;
    final ContactInfo contactInfo;
    final String[] arr;
    final ContactItemClickListener itemClickListener;

    ContactPhoneChoiceListener(ContactItemClickListener contactItemClickListener, boolean[] zArr, ContactInfo contactInfo, String[] strArr) {
        this.itemClickListener = contactItemClickListener;
        this.multiChoice = zArr;
        this.contactInfo = contactInfo;
        this.arr = strArr;
    }

    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public void onClick(DialogInterface dialog, int which, boolean checked) {
        // multiChoice is the same array the dialog was built with, so the check state is written
        // back into it. arr[which] is the number on the clicked row; for example, which = 1 picks
        // the second number.
        this.multiChoice[which] = checked;
        Intent intent = new Intent();
        intent.putExtra("contactSelect", new ContactInfo(this.contactInfo.getName(), this.arr[which]));
        if (AirSelectContactActivity.selectListener != null) {
            AirSelectContactActivity.selectListener.onContactSelect(this.contactInfo.getName(), this.arr[which]);
        }
        this.itemClickListener.activity.setResult(-1, intent);
        this.itemClickListener.activity.finish();
    }
}
