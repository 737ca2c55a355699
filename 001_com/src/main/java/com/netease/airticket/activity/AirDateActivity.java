/*
 * Lets the user pick a flight departure date on a calendar, either to send the date back to the
 * caller or, in rebooking mode, to open a flight search for a new date. onCreate only sets a
 * placeholder layout and title, then posts initContent to run 50 ms later. initContent installs
 * the real layout and calls readIntentData first, because the calendar setup needs the selected
 * date, rebooking flag and rebooking date that it reads. onDateSelected then takes one of two
 * paths depending on resignMode.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.airticket.model.reference.NTFLowPriceDateRef;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.view.timessquare.CalendarPickerView;
import com.netease.railwayticket.view.timessquare.CalendarPickerView.OnDateSelectedListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class AirDateActivity extends BaseActivity implements AbsListView.OnScrollListener, OnDateSelectedListener {

    /**
     * Defaults to the current moment and is replaced by the "date" extra when one is supplied; it
     * becomes the calendar's initially selected day.
     */
    Date selectedDate = new Date();
    int selectedIndex;
    CalendarPickerView calendarPicker;
    /**
     * Starts empty and is handed to the calendar by reference in initContent before the calendar
     * is initialised.
     */
    ArrayList<NTFLowPriceDateRef> lowPriceDates = new ArrayList<NTFLowPriceDateRef>();
    Handler handler = new Handler();
    /**
     * Written by onScroll: true whenever the list holds more than one and a half screens of rows.
     */
    private boolean isFastScrolling;
    boolean isFling;
    int lastFirstVisibleItem;
    boolean pendingLoad;

    private TextView greenTv, cangrabTv;
    private String fromCode, toCode;
    private View explainView;
    private Date resignDate;
    private boolean resignMode;
    private NTFOrderListItemEx orderEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // The placeholder layout is shown first; initContent swaps in activity_date through
            // the posted runnable, so no views from that layout exist until it runs.
            setContentLayoutRes(R.layout.activity_dummy);
            setTitleText("选择出发日期");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initContent();
                }
            }, 50);
    }

    /**
     * Runs on the main-thread handler after the 50 ms delay, and calls readIntentData before any
     * calendar setup reads those fields.
     */
    final void initContent() {
        setContentView(R.layout.activity_date);
        setTitleText("选择出发日期");
        readIntentData();
        explainView = findViewById(R.id.explain_tv);
        explainView.setVisibility(View.GONE);
        if(resignMode){
            setTitleText("选择改签日期");
        }
        greenTv = (TextView) findViewById(R.id.green_tv);
        cangrabTv = (TextView) findViewById(R.id.cangrab_tv);
        calendarPicker = (CalendarPickerView) findViewById(R.id.calendar);
        greenTv.setVisibility(View.GONE);
        cangrabTv.setVisibility(View.GONE);
        // Despite its name, lastYear stays at the current moment, so the selectable range runs
        // from today forward. For example, with a config maxQueryDays of 60, the range ends 60
        // days from now; with no config it ends 90 days from now.
        Calendar nextYear = Calendar.getInstance();
        Calendar lastYear = Calendar.getInstance();
        if (AppContext.getInstance().getAppConfig() != null) {
            nextYear.add(Calendar.DATE, AppContext.getInstance().getAppConfig().getMaxQueryDays());
        } else {
            nextYear.add(Calendar.DATE, 90);
        }
        calendarPicker.setTicketType(1);
        calendarPicker.setLowPriceDateList(lowPriceDates);
        calendarPicker.setResignDateMode(resignMode);
        calendarPicker.setAirResignDate(resignDate);
        // The mode and rebooking date must be set before init, which builds the calendar for the
        // range with single-day selection.
        calendarPicker.init(lastYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(selectedDate);
        calendarPicker.setOnDateSelectedListener(this);
        setupScrollListener();
    }

    private void readIntentData() {
        Serializable serializableExtra = getIntent().getSerializableExtra("date");
        fromCode = getIntent().getStringExtra("fromCode");
        toCode = getIntent().getStringExtra("toCode");
        if (serializableExtra != null) {
            selectedDate = (Date) serializableExtra;
        }
        // The low-price query is started only when both city codes are non-empty, and
        // queryLowestPrice checks the same condition again.
        if (CommonUtil.isNotEmpty(fromCode) && CommonUtil.isNotEmpty(toCode)) {
            queryLowestPrice(fromCode, toCode);
        }
        resignDate =  (Date) getIntent().getSerializableExtra("resignTicketDate");
        resignMode = getIntent().getBooleanExtra("selectresignair",false);
        orderEntry =  (NTFOrderListItemEx) getIntent().getExtras().getSerializable("airorderEntry");
        // Rebooking mode needs both the order entry and the original flight date; if either is
        // missing, a toast is shown and the activity finishes.
        if(resignMode && (orderEntry == null || resignDate == null)){
            showToast("数据错误");
            finish();
        }
    }

    private void queryLowestPrice(String fromCity, String toCity) {
        if (!CommonUtil.isEmpty(fromCity) && !CommonUtil.isEmpty(toCity)) {
            NTFOrderTicketService.getInstance().queryLowestPrice(fromCity, toCity, new AirDateLowPriceCallback(this));
        }

    }

    private void setupScrollListener() {
        calendarPicker.setOnScrollListener(new AirDateScrollListener(this));
    }

    @Override
    public void onDateSelected(Date date) {
        if(resignMode){
            NTFOrderFlightListItem item = null;
            Iterator<NTFOrderFlightListItem> flights = orderEntry.getOrderFlightList().iterator();
            // first flight with a merchant protocol that is not the insurance one
            while(flights.hasNext()){
                item= flights.next();
                String protocol =item.getOrder().getMerchantProtocol();
                if(CommonUtil.isNotEmpty(protocol) && !protocol.contains("wangyibaoxian")){
                    break;
                }
                // item is cleared on every non-matching pass, so if no flight matches it ends as
                // null and no search screen is opened.
                item = null;
            }
            if(item != null){
                Intent intent = new Intent(this,AirStationResutlActivity.class);
                intent.putExtra("from",item.getOrderFlightInfo().getDepartureCityCode());
                intent.putExtra("to",item.getOrderFlightInfo().getArriveCityCode());
                intent.putExtra("NTFOrderListItem",orderEntry);
                intent.putExtra("date", date);
                startActivity(intent);
            }
            // In rebooking mode no result is set and this screen stays open beneath the search
            // screen.
            return;
        }
        // In normal mode the chosen date goes back to the caller under "date" with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("date", date);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // For example, with 4 visible rows and 7 in total, 6 < 7 gives true; with 5 visible rows,
        // 7.5 is not below 7, so it gives false.
        if (visibleItemCount * 1.5 < totalItemCount) {
            isFastScrolling = true;
        } else {
            isFastScrolling = false;
        }
    }
}
