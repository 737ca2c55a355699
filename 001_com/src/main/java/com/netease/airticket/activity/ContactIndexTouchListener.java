/*
 * Index bar touch listener for the contact picker. The touched string is looked up with
 * contactAdapter.findPosition. The list jumps to that position only when the adapter exists and
 * the lookup does not return -1.
 */
package com.netease.airticket.activity;

import com.netease.railwayticket.view.StSearchBar;

class ContactIndexTouchListener implements StSearchBar.SearchBarTouchListener {
    final AirSelectContactActivity activity;

    ContactIndexTouchListener(AirSelectContactActivity airSelectContactActivity) {
        this.activity = airSelectContactActivity;
    }

    @Override // com.netease.railwayticket.view.StSearchBar.SearchBarTouchListener
    public void onTouch(String s) {
        int pos;
        if (this.activity.contactAdapter != null && (pos = this.activity.contactAdapter.findPosition(s)) != -1) {
            this.activity.listView.setSelection(pos);
        }
    }
}
