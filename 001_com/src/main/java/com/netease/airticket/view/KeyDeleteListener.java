/*
 * Tapping the delete key sends code 1000, which inputKey handles by removing the character before
 * the cursor.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyDeleteListener implements View.OnClickListener {
	final KeyboardPopup keyboard;

    KeyDeleteListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        keyboard.inputKey((int) (1000));
    }
}
