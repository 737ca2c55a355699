// Stand-in for the QR code screen (a QR renderer is not rebuilt): it shows the text it is given in
// the intent's extra "text", which the code would carry.
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class GenerateQRActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText(getIntent().getStringExtra("text"));
        setContentView(view);
    }
}
