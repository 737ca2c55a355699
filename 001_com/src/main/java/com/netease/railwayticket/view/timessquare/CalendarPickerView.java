/*
 * Scrolling list of months. init fills months with the first day of each month, from minDate's
 * month through maxDate. MonthAdapter builds a new view for a month on each getView: a title, then
 * one row per week, starting from the Sunday on or before the 1st. Each day cell is set up from a
 * MonthCellDescriptor (AirMonthCellDescriptor when ticketType is 1) plus the selection state.
 * Clicking a selectable day stores it in selectedDate, redraws the list and notifies the listener.
 * All dates are truncated to local midnight, so the equals checks between days compare whole days.
 */
package com.netease.railwayticket.view.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.airticket.model.reference.NTFLowPriceDateRef;
import com.netease.railwayticket.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日历选择：从最早到最晚可选日期的各个月份，一月一块，每周一行，每天一个 CalendarCellView
 * （由 MonthCellDescriptor 给出文字）。可售日期之后到最晚日期之间标“抢票”（抢票日期），假期配置中的
 * 日期标“休”；点选一天即交给 OnDateSelectedListener。
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        SINGLE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    /** init 之后的链式设置 */
    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }

        /**
         * Stores the selection without notifying the listener, and scrolls to the day's month when
         * that month is listed; a date outside the listed months is still stored as selected.
         */
        public FluentInitializer withSelectedDate(Date date) {
            selectedDate = dayStart(date);
            // months holds month starts, so only monthStart of the date can match through
            // Date.equals.
            int index = months.indexOf(monthStart(date));
            if (index >= 0) {
                setSelection(index);
            }
            monthAdapter.notifyDataSetChanged();
            return this;
        }
    }

    private final List<Date> months = new ArrayList<Date>();
    private final MonthAdapter monthAdapter = new MonthAdapter();
    private Date minDate;
    private Date maxDate;
    /**
     * Days strictly after this date are grab days; the two-argument init sets it to maxDate, so no
     * day is.
     */
    private Date saleEndDate;
    private Date selectedDate;
    private boolean resignDateMode;
    /** 票种：0 火车票，1 机票（显示每日最低价） */
    private int ticketType;
    /**
     * Starts empty, so lowPrice can loop before any list is set.
     */
    private ArrayList<NTFLowPriceDateRef> lowPriceDates = new ArrayList<NTFLowPriceDateRef>();
    private Date airResignDate;
    private OnDateSelectedListener listener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
        setAdapter(monthAdapter);
    }

    /** 可选 minDate 到 maxDate（含）；saleEndDate 之后为抢票日期 */
    public FluentInitializer init(Date minDate, Date maxDate, Date saleEndDate) {
        // Dates are truncated to midnight before they are stored. Example: minDate on the 15th of
        // month M and maxDate on the 10th of M+2 give M, M+1 and M+2; the 1st of M+3 is after
        // maxDate, so the loop stops. If minDate's month starts after maxDate, the list stays
        // empty.
        this.minDate = dayStart(minDate);
        this.maxDate = dayStart(maxDate);
        this.saleEndDate = dayStart(saleEndDate);
        months.clear();
        Calendar c = Calendar.getInstance();
        c.setTime(monthStart(minDate));
        while (!c.getTime().after(this.maxDate)) {
            months.add(c.getTime());
            c.add(Calendar.MONTH, 1);
        }
        monthAdapter.notifyDataSetChanged();
        return new FluentInitializer();
    }

    /** 可选 minDate 到 maxDate（含），没有抢票日期 */
    public FluentInitializer init(Date minDate, Date maxDate) {
        return init(minDate, maxDate, maxDate);
    }

    /**
     * Read in dayView as cells are built, so the change shows only after the next redraw, such as
     * a selection or setLowPriceDateList.
     */
    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public void setLowPriceDateList(ArrayList<NTFLowPriceDateRef> lowPriceDates) {
        this.lowPriceDates = lowPriceDates;
        // Redraws at once, so prices appear on the cells already shown.
        monthAdapter.notifyDataSetChanged();
    }

    /** 改签时原航班的日期，标“原日期” */
    public void setAirResignDate(Date airResignDate) {
        // Truncated so that it compares equal to a cell's day; null matches no cell.
        this.airResignDate = airResignDate == null ? null : dayStart(airResignDate);
    }

    public void setResignDateMode(boolean resignDateMode) {
        this.resignDateMode = resignDateMode;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the default time zone; two Dates on the same local day map to the same instant, which
     * the equals checks in dayView rely on.
     */
    private static Date dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Date monthStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(dayStart(date));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    /** 机票某天的最低价（扣除意外险优惠后显示的价格），没有时为 -1 */
    private Float lowPrice(Date day) {
        // Matches an entry by its yyyy-MM-dd text; the first entry for that day with a positive
        // price wins, and zero or negative prices count as missing.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day);
        for (NTFLowPriceDateRef ref : lowPriceDates) {
            if (date.equals(ref.getLowPriceDate().getDate()) && ref.getLowPriceDate().getPrice() > 0) {
                return ref.getDisplayPrice();
            }
        }
        return -1F;
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout month = new LinearLayout(context);
            month.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(months.get(position)));
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 16, 0, 16);
            month.addView(title);
            Calendar c = Calendar.getInstance();
            c.setTime(months.get(position));
            int thisMonth = c.get(Calendar.MONTH);
            // Steps back to the Sunday of the first week. DAY_OF_WEEK is 1 for Sunday, so a month
            // starting on a Wednesday (4) moves back 3 days.
            c.add(Calendar.DATE, 1 - c.get(Calendar.DAY_OF_WEEK));
            // Rows continue while the cursor is still in this month or before its first day, and
            // each row advances seven days. Example: a 31-day month whose 1st is a Saturday gets
            // six rows; after the sixth row the cursor is in the next month, so the loop ends.
            while (c.get(Calendar.MONTH) == thisMonth || c.getTime().before(months.get(position))) {
                LinearLayout week = new LinearLayout(context);
                // Width 0 with weight 1 makes the seven cells share the row width equally.
                for (int i = 0; i < 7; i++, c.add(Calendar.DATE, 1)) {
                    week.addView(dayView(context, c.getTime(), c.get(Calendar.MONTH) == thisMonth),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                month.addView(week);
            }
            return month;
        }

        private View dayView(Context context, final Date day, boolean inMonth) {
            CalendarCellView cellView = (CalendarCellView) LayoutInflater.from(context).inflate(R.layout.calendar_cell, null);
            // Days from the neighbouring months fill out the grid, but they are never selectable
            // and show no day number.
            boolean selectable = inMonth && !day.before(minDate) && !day.after(maxDate);
            // grab checks neither inMonth nor the date range; resetHint adds those conditions
            // before the grab hint is shown.
            boolean grab = saleEndDate != null && day.after(saleEndDate);
            // selectedDate is null before any selection, and equals(null) is false.
            boolean selected = day.equals(selectedDate);
            Calendar c = Calendar.getInstance();
            c.setTime(day);
            // Both descriptors get RangeState.NONE; the air descriptor also gets the day's low
            // price (-1 when there is none) and whether the day is the original date of a resign.
            MonthCellDescriptor cell = ticketType == 1
                    ? new AirMonthCellDescriptor(day, inMonth, selectable, day.equals(dayStart(new Date())), grab,
                            c.get(Calendar.DAY_OF_MONTH), MonthCellDescriptor.RangeState.NONE, lowPrice(day), false,
                            day.equals(airResignDate))
                    : new MonthCellDescriptor(day, inMonth, selectable, day.equals(dayStart(new Date())),
                    grab, c.get(Calendar.DAY_OF_MONTH), MonthCellDescriptor.RangeState.NONE);
            // These three calls fill dayText, hintText and isRest, which are read just below, so
            // they must run before the cell view is set up.
            cell.resetday();
            cell.resetHint();
            cell.resetRest();
            cellView.setTicketType(ticketType);
            cellView.setSelected(selected);
            cellView.setCurrentMonth(inMonth);
            cellView.setSelectable(selectable);
            cellView.setToday(cell.isToday);
            cellView.setGrab(grab);
            cellView.setResignDateMode(resignDateMode);
            cellView.setRangeState(cell.rangeState);
            cellView.setDayText(inMonth ? cell.dayText : "");
            cellView.setRest(cell.isRest);
            cellView.setDayHint(cell.hintText, selected);
            if (selectable) {
                // Only selectable days get a click listener. A click stores the day and redraws
                // every month, so the old selection is cleared, and then it notifies the listener.
                cellView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDate = day;
                        monthAdapter.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onDateSelected(day);
                        }
                    }
                });
            }
            return cellView;
        }
    }
}
