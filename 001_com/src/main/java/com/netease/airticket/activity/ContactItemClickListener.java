/*
 * Handles a tap on a contact in the picker. A contact with exactly one phone number is returned at
 * once. A contact with several numbers opens a multi-choice dialog whose
 * ContactPhoneChoiceListener returns the picked number. Either way the result goes to the calling
 * activity as a "contactSelect" extra with RESULT_OK, and to the static selectListener when it is
 * set.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.common.contact.model.ContactInfo;
import com.netease.railwayticket.view.AlertDialog.Builder;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final AirSelectContactActivity activity;

    ContactItemClickListener(AirSelectContactActivity airSelectContactActivity) {
        this.activity = airSelectContactActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null entry at the tapped position stops here with a toast, before the cast below would
        // use it.
        if (this.activity.adapter.getContacts().get(position) == null) {
            this.activity.showToast("获取联系人失败");
            return;
        }
        final ContactInfo contactInfo = (ContactInfo) this.activity.adapter.getContacts().get(position);
        if (contactInfo.getPhoneList().size() == 1) {
            Intent intent = new Intent();
            intent.putExtra("contactSelect", contactInfo);
            this.activity.setResult(-1, intent);
            if (AirSelectContactActivity.selectListener != null) {
                AirSelectContactActivity.selectListener.onContactSelect(contactInfo.getName(), contactInfo.getPhone());
            }
            this.activity.finish();
            return;
        }
        // A contact whose phone list is empty matches neither branch, so the tap does nothing.
        if (contactInfo.getPhoneList().size() > 1) {
            final boolean[] multiChoice = new boolean[contactInfo.getPhoneList().size()];
            final String[] arr = (String[]) contactInfo.getPhoneList().toArray(new String[contactInfo.getPhoneList().size()]);
            ContactPhoneChoiceListener choiceListener = new ContactPhoneChoiceListener(this, multiChoice, contactInfo, arr);
            Builder builder = new Builder(this.activity).setMultiChoiceItems(arr, multiChoice, choiceListener);
            builder.setTitle("请选择联系电话");
            // The dialog is shown only while the activity is not finishing. Its bottom view is
            // hidden with GONE (8).
            if (!this.activity.isFinishing()) {
                builder.show().getBottomView().setVisibility(8);
            }
        }
    }
}
