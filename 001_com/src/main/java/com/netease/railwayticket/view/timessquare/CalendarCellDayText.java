/*
 * Text view whose six boolean flags become custom drawable states. The setters only store a flag;
 * onCreateDrawableState adds the matching state attribute for each flag that is true, so a
 * state-list colour can react to the flags. The setters do not call refreshDrawableState, so the
 * caller has to trigger a state refresh after changing flags for the colour to update.
 */
package com.netease.railwayticket.view.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.netease.railwayticket.R;

/**
 * 日历格子中的日期文字：把格子的状态（可选、本月、今天、抢票、学生票、改签）作为 drawable 状态，
 * 文字颜色由 color/calendar_day_text 按这些状态给出。
 */
public class CalendarCellDayText extends TextView {
    /**
     * Each array holds a single state attribute, so it can be merged as it is.
     */
    private static final int[] STATE_SELECTABLE = {R.attr.state_selectable};
    private static final int[] STATE_CURRENT_MONTH = {R.attr.state_current_month};
    private static final int[] STATE_TODAY = {R.attr.state_today};
    private static final int[] STATE_GRAB = {R.attr.state_grab};
    private static final int[] STATE_STUDENT = {R.attr.state_student};
    private static final int[] STATE_RESIGNDATEMODE = {R.attr.state_resigndatemode};

    private boolean isSelectable;
    private boolean isCurrentMonth;
    private boolean isToday;
    private boolean isGrab;
    private boolean isStudent;
    private boolean isResignDateMode;

    public CalendarCellDayText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public void setGrab(boolean grab) {
        isGrab = grab;
    }

    public void setStudent(boolean student) {
        isStudent = student;
    }

    public void setResignDateMode(boolean resignDateMode) {
        isResignDateMode = resignDateMode;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Six extra slots are reserved, one per flag, because mergeDrawableStates writes into the
        // array's free tail, and all six flags may be set at once.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 6);
        if (isSelectable) mergeDrawableStates(drawableState, STATE_SELECTABLE);
        if (isCurrentMonth) mergeDrawableStates(drawableState, STATE_CURRENT_MONTH);
        if (isToday) mergeDrawableStates(drawableState, STATE_TODAY);
        if (isGrab) mergeDrawableStates(drawableState, STATE_GRAB);
        if (isStudent) mergeDrawableStates(drawableState, STATE_STUDENT);
        if (isResignDateMode) mergeDrawableStates(drawableState, STATE_RESIGNDATEMODE);
        return drawableState;
    }
}
