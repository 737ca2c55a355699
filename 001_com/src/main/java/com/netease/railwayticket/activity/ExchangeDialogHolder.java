/*
 * Groups a Dialog, a Button and an EditText in public fields that callers set and read directly.
 */
package com.netease.railwayticket.activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

class ExchangeDialogHolder
{
    public Dialog dialog;
    public Button actionButton;
    public EditText codeInput;

    ExchangeDialogHolder()
    {
    }
}
