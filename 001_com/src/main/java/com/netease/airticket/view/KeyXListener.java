/*
 * Tapping this key inserts an uppercase 'X' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyXListener implements View.OnClickListener {
    final KeyboardPopup keyboard;

    KeyXListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('X'));
    }
}
