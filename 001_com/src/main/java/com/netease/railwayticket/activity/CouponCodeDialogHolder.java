/*
 * Holds the code dialog, its input field and its button, shared by the exchange listeners.
 */
package com.netease.railwayticket.activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

class CouponCodeDialogHolder {
    public Button button;
    public Dialog dialog;
    public EditText edit;
}
