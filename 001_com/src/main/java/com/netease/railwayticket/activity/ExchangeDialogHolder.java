package com.netease.railwayticket.activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

class ExchangeDialogHolder {
    public Button button;
    public Dialog dialog;
    public EditText editText;
}
