/*
 * Tapping this key inserts the character '9' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyNineListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeyNineListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('9'));
    }
}
