/*
 * Tapping this key inserts the character '5' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyFiveListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeyFiveListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('5'));
    }
}
