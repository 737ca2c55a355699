/*
 * Tapping this key inserts the character '1' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyOneListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeyOneListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('1'));
    }
}
