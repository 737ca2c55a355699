// Stand-in for the QR scanner screen (a camera scanner is not rebuilt). What it "scans" is the
// intent's extra "text" or, without one, what the user types into its field and confirms; it then
// finishes with RESULT_OK and the text in the result's extra "result". Back cancels.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    private EditText field;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("text");
        if (text != null) {
            returnResult(text);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("扫一扫");
        layout.addView(title);
        field = new EditText(this);
        field.setHint("二维码内容");
        layout.addView(field);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (field.getText().length() > 0) {
                    returnResult(field.getText().toString());
                }
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    private void returnResult(String text) {
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }
}
