/*
 * Tapping this key inserts the character '4' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyFourListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeyFourListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('4'));
    }
}
