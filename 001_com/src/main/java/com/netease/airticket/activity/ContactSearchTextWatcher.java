/*
 * Text watcher on the contact search field that reruns filterContacts once each edit has been
 * applied. The before and during callbacks are empty, so filtering always sees the final text.
 */
package com.netease.airticket.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ContactSearchTextWatcher implements TextWatcher {
    final AirSelectContactActivity activity;

    ContactSearchTextWatcher(AirSelectContactActivity airSelectContactActivity) {
        this.activity = airSelectContactActivity;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        this.activity.filterContacts();
    }
}
