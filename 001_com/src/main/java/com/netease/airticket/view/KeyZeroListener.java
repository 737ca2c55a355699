/*
 * Tapping this key inserts the character '0' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyZeroListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeyZeroListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('0'));
    }
}
