// Stand-in for the train plugin's screens (bundle com.netease.huoche), a separate program that
// can't be had: one plain screen that shows which of its pages a link asked for and the values it
// received. Train booking and the 12306 sign-in are not rebuilt; on the sign-in page
// ("nteslogin") the account typed in is only recorded, as the plugin's 12306 account.
package com.netease.huoche;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;

public class TrainScreenActivity extends Activity {
    /** The extras of the last opened page. */
    public static Bundle received;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        received = extras;
        StringBuilder text = new StringBuilder("火车票插件（替身）: " + extras.getString("route"));
        for (String key : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            if (value instanceof Date) {
                value = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format((Date) value);
            }
            if (!"route".equals(key) && !key.startsWith("Bundle-")) {
                text.append('\n').append(key).append(": ").append(value);
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        info.setText(text);
        layout.addView(info);
        if ("nteslogin".equals(extras.getString("route"))) {
            final EditText account = new EditText(this);
            account.setHint("12306账号");
            Button login = new Button(this);
            login.setText("登录");
            login.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (account.getText().length() > 0) {
                        HuochePluginServices.instance.onLogin(account.getText().toString());
                        finish();
                    }
                }
            });
            layout.addView(account);
            layout.addView(login);
        }
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && HuochePluginServices.instance != null) {
            HuochePluginServices.instance.onLogin(null);
        }
    }
}
