/*
 * Tapping this key inserts the character '8' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyEightListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeyEightListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('8'));
    }
}
