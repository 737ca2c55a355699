/*
 * Lets the user pick a departure date in a CalendarPickerView and returns it to the caller. The
 * start date, sale days, resign ticket date and resign/change flags come from intent extras, and
 * range lengths default to values in NTESTicketApp.metaConfig. Together these set the selectable
 * window before the calendar is initialised. A placeholder layout is shown first, and the calendar
 * is built in a post delayed by 50 ms. The first date tapped ends the activity with that date as
 * the result.
 */
package com.netease.railwayticket.huoche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.view.timessquare.CalendarPickerView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DateActivity extends BaseActivity implements AbsListView.OnScrollListener, CalendarPickerView
        .OnDateSelectedListener {

    private CalendarPickerView calendarView;
    //改签车次选择标志，为true且resignDate在两天之内时，只能选择到resignDate + 1的日期
    private boolean resignTrainSelected;
    //变更车次选择标志
    private boolean changeTrainSelected;
    //resignDate距离当前时间在两天之内，为true
    private boolean resignWithinTwoDays;
    /**
     * Set by onScroll from item counts; no other code here reads it.
     */
    private boolean isNearBottom;
    //当前出发日期
    private Date departDate = new Date();
    //改签车票日期，未传入时与出发日期相同
    private Date resignDate;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutRes(R.layout.activity_dummy);
        setTitleText("选择出发日期");
        //延迟加载日历布局
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createLoadingDialog();
            }
        }, 50);
    }

    private void createLoadingDialog() {
        // Replaces the placeholder layout, so the title is set again.
        setContentView(R.layout.activity_date);
        setTitleText("选择出发日期");
        calendarView = (CalendarPickerView) findViewById(R.id.calendar);
        Serializable dateStr = getIntent().getSerializableExtra("date");
        if (dateStr != null) {
            departDate = (Date) dateStr;
        }
        // metaConfig must hold an Integer under both range keys, since each value is cast and
        // unboxed.
        int dayRange = getIntent().getIntExtra("saleDays", (Integer) NTESTicketApp.metaConfig.get
                ("ticket_day_range"));
        int grabDayRange = (Integer) NTESTicketApp.metaConfig.get("grab_day_range");
        Serializable resignTicketDate = getIntent().getSerializableExtra("resignTicketDate");
        if (resignTicketDate != null) {
            resignDate = (Date) resignTicketDate;
        } else {
            resignDate = departDate;
        }
        resignTrainSelected = getIntent().getBooleanExtra("selectresigntrain", false);
        changeTrainSelected = getIntent().getBooleanExtra("selectchange", false);

        // The two-day check runs only for a resign or change selection; otherwise
        // resignWithinTwoDays stays false.
        if (resignTrainSelected || changeTrainSelected) {
            Calendar today = Calendar.getInstance();
            Calendar resignDateCalendar = Calendar.getInstance();
            resignDateCalendar.setTime(resignDate);
            long diff = resignDateCalendar.getTimeInMillis() - today.getTimeInMillis();
            // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms. A resign date 36 hours ahead gives
            // 129,600,000, which is within the limit, and a past date gives a negative diff, which
            // also counts.
            if (diff <= 2 * 24 * 60 * 60 * 1000) {
                resignWithinTwoDays = true;
            }
        }

        // Index 0 is today, index 1 is the last selectable date, and index 2 is the third bound
        // passed to init.
        Calendar[] dateLimitArr = new Calendar[3];
        dateLimitArr[0] = Calendar.getInstance();
        dateLimitArr[1] = Calendar.getInstance();
        dateLimitArr[2] = Calendar.getInstance();
        // Only resign mode narrows the window; change mode alone keeps the full range. For
        // example, with dayRange 30 and grabDayRange 15, index 1 is today plus 45 days and index 2
        // is today plus 30.
        if (resignTrainSelected && resignWithinTwoDays) {
            dateLimitArr[1].setTime(resignDate);
            dateLimitArr[1].add(Calendar.DATE, 1);
            dateLimitArr[2].add(Calendar.DATE, 1);
        } else {
            dateLimitArr[1].add(Calendar.DATE, dayRange + grabDayRange);
            dateLimitArr[2].add(Calendar.DATE, dayRange);
        }
        calendarView.setResignDateMode(resignTrainSelected || changeTrainSelected);
        calendarView.init(dateLimitArr[0].getTime(), dateLimitArr[1].getTime(), dateLimitArr[2]
                .getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(departDate);
        calendarView.setOnDateSelectedListener(this);
    }

    @Override
    public void onDateSelected(Date date) {
        Intent intent = new Intent();
        // Returned under the same "date" key that the caller uses to pass the starting date in.
        intent.putExtra("date", date);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // Becomes true when the list holds more than 1.5 times the visible rows: 10 visible with
        // 16 total gives true, and 15 total gives false.
        isNearBottom = visibleItemCount * 1.5 < totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
