/*
 * Tapping this key inserts the character '6' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeySixListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeySixListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('6'));
    }
}
