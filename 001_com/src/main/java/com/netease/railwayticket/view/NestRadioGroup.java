/*
 * Keeps one RadioButton checked among buttons nested at any depth. Each RadioButton found under an
 * added child gets the one shared CompoundButton listener. That listener unchecks the previously
 * checked button by its id and reports the new id. checkedId is the shared state: it starts at
 * NO_ID and picks up any button that is already checked when it is added.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以把 RadioButton 放在子布局里的单选组：组内（任意层级）同时只有一个被选中
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;

    private int checkedId = View.NO_ID;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecking also fires this listener; it is ignored here, as is re-checking the
            // current button, so the setChecked(false) below does not lead to a second report.
            if (!isChecked || button.getId() == checkedId) {
                return;
            }
            // The old button is looked up by id among this group's descendants; with no earlier
            // choice there is nothing to uncheck.
            View previous = checkedId == View.NO_ID ? null : findViewById(checkedId);
            checkedId = button.getId();
            if (previous instanceof CompoundButton) {
                ((CompoundButton) previous).setChecked(false);
            }
            if (listener != null) {
                listener.onCheckedChanged(NestRadioGroup.this, checkedId);
            }
        }
    };

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        watch(child);
    }

    /**
     * Only views present under the child at the time of addView are scanned; the recursion
     * descends through every nested ViewGroup.
     */
    private void watch(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(childListener);
            if (((RadioButton) view).isChecked()) {
                checkedId = view.getId();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                watch(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
