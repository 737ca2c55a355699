/*
 * Value object for one calendar day. The constructor fixes the flags, then the three reset methods
 * derive the displayed strings and the rest mark from them. Callers must run those methods before
 * reading dayText, hintText or isRest, since dayText starts null and isRest starts false.
 */
package com.netease.railwayticket.view.timessquare;

import com.netease.railwayticket.context.AppSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日历中的一天：日期、是否本月、能否选择、是否今天、是否高亮（火车票为抢票日期），
 * 以及格子上显示的日期文字、提示文字和“休”（假期配置中的日期）。
 */
public class MonthCellDescriptor {

    public enum RangeState {
        NONE, FIRST, MIDDLE, LAST
    }

    final Date date;
    final int value;
    final boolean isCurrentMonth;
    final boolean isSelectable;
    final boolean isToday;
    final boolean isHighlighted;
    final RangeState rangeState;
    String dayText;
    String hintText = "";
    boolean isRest;

    /** 文字与“休”由 resetday、resetHint、resetRest 给出（子类先设好自己的字段再调用） */
    MonthCellDescriptor(Date date, boolean isCurrentMonth, boolean isSelectable, boolean isToday,
                        boolean isHighlighted, int value, RangeState rangeState) {
        this.date = date;
        this.isCurrentMonth = isCurrentMonth;
        this.isSelectable = isSelectable;
        this.isToday = isToday;
        this.isHighlighted = isHighlighted;
        this.value = value;
        this.rangeState = rangeState;
    }

    /** 抢票日期提示“抢票” */
    public void resetHint() {
        // Example: a selectable day in this month that falls after the sale end shows the hint;
        // the same day outside the range, or in a neighbouring month, shows nothing.
        hintText = isHighlighted && isSelectable && isCurrentMonth ? "抢票" : "";
    }

    /** 今天显示“今天”，其余显示几号 */
    public void resetday() {
        dayText = isToday ? "今天" : String.valueOf(value);
    }

    /** 本月中列在假期配置里的日期标“休” */
    public void resetRest() {
        List<String> holidays = AppSession.getInstance().getHolidays();
        // The list holds yyyy-MM-dd strings; a null list, or a day outside this month, gives no
        // mark.
        isRest = isCurrentMonth && holidays != null
                && holidays.contains(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
    }
}
