/*
 * Tapping this key inserts the character '7' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeySevenListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeySevenListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('7'));
    }
}
