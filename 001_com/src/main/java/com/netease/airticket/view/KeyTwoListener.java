/*
 * Tapping this key inserts the character '2' at the cursor through KeyboardPopup.inputKey.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyTwoListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeyTwoListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) ('2'));
    }
}
