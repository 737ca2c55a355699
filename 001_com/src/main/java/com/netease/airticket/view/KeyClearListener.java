/*
 * A long press on the delete key sends code 1001, which KeyboardPopup.inputKey handles by clearing
 * the whole field.
 */
package com.netease.airticket.view;

import android.view.View;

class KeyClearListener implements View.OnLongClickListener {
	final KeyboardPopup keyboard;

	KeyClearListener(KeyboardPopup keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onLongClick(View view) {
        keyboard.inputKey((int) (1001));
        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }
}
