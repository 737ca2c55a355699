/*
 * Finishes itself as soon as it is created, so launching it shows no screen.
 */
package com.netease.railwayticket.activity;

import android.app.Activity;
import android.os.Bundle;

public class FakeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
