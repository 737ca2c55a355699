/*
 * Gives subclasses access to title bar views in their current layout and copies each activity
 * title change into title_text.
 */
package com.common.ntesfeedback.activities;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.common.ntesfeedback.R;

/** The plugin's screens: the title bar of their layout (title_bar, title_text, btn_right). */
public class BaseActivity extends Activity {

    /**
     * Null until a layout holding btn_right is set.
     */
    public TextView getRightButton() {
        return (TextView) findViewById(R.id.btn_right);
    }

    public void showTitleBar() {
        findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        TextView titleText = (TextView) findViewById(R.id.title_text);
        // Skips layouts lacking title_text, or calls before setContentView.
        if (titleText != null) {
            titleText.setText(title);
        }
    }
}
