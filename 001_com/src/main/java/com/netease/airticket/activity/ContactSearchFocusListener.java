package com.netease.airticket.activity;

import android.view.View;

import com.netease.railwayticket.R;

/**
 * Focus listener on the contact search field. Gaining focus switches the divider under the field
 * to the focused drawable and reapplies the filter through filterContacts. Losing focus only
 * restores the unfocused drawable, without filtering.
 */
class ContactSearchFocusListener implements View.OnFocusChangeListener {
    final AirSelectContactActivity activity;

    ContactSearchFocusListener(AirSelectContactActivity airSelectContactActivity) {
        this.activity = airSelectContactActivity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.image_indicator1.setBackgroundResource(R.drawable.login_divider_focus);
            this.activity.filterContacts();
            return;
        }
        this.activity.image_indicator1.setBackgroundResource(R.drawable.login_divider_nofocus);
    }
}
