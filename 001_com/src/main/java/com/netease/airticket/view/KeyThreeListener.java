/*
 * Tapping this key inserts the character '3' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyThreeListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeyThreeListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('3'));
    }
}
