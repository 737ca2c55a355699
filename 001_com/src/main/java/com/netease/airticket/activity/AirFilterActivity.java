/*
 * Shows a filter panel that edits an AirDataFilter, which arrives in the "filter" extra or is
 * created fresh, and hands it back when the user confirms. Options cover start-time ranges, seat
 * types, departure and arrival airports, airlines and an "exist ticket" switch. Every checkbox
 * change writes into the filter, then refreshFilterState redraws all boxes from the filter, and
 * the label shows how many tickets in AppContext's list the filter accepts. Each group has a "no
 * limit" box that is checked and disabled whenever none of that group's specific boxes is checked.
 * Enter returns the filter with RESULT_OK; cancel or a tap on the padding returns result code 110.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.airticket.model.reference.NTFTicketRef;
import com.netease.airticket.util.AirDataFilter;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AirFilterActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    // /////////////////////////////////////////////////////////////////////////////
    // Properties
    // /////////////////////////////////////////////////////////////////////////////
    private View paddingView;
    /**
     * The three "no limit" boxes and the "exist ticket" box all report to this activity's
     * onCheckedChanged.
     */
    private CheckBox departNoLimitBox, arriveNoLimitBox, airlineNoLimitBox,
            existTicketBox;
    /**
     * Index 0 is the start-time "no limit" box; indexes 1 to 4 are the four ranges, in the order
     * set up in initViews.
     */
    private CheckBox startTimeBoxes[] = new CheckBox[] { null, null, null,
            null, null };
    /**
     * Index 0 is the seat-type "no limit" box; 1 is low seat and 2 is high seat.
     */
    private CheckBox seatTypeBoxes[] = new CheckBox[] { null, null, null, };
    private ArrayList<CheckBox> spareBoxes = new ArrayList<CheckBox>();
    /**
     * Rebuilt from scratch by each buildDepartList call and scanned to decide whether the
     * departure "no limit" box applies; it holds only boxes that were given an airport name.
     */
    private ArrayList<CheckBox> departBoxes = new ArrayList<CheckBox>();
    private ArrayList<CheckBox> arriveBoxes = new ArrayList<CheckBox>();
    private ArrayList<CheckBox> spareBoxes2 = new ArrayList<CheckBox>();
    private ArrayList<CheckBox> spareBoxes3 = new ArrayList<CheckBox>();
    private ArrayList<CheckBox> airlineBoxes = new ArrayList<CheckBox>();
    private Button cancelButton, resetButton, enterButton;
    private LinearLayout departContent, arriveContent, airlineContent;
    private AirDataFilter filter;
    /**
     * Only the keys are used here, as checkbox labels and as the values stored in the filter's
     * selected-airport collections.
     */
    private HashMap<String, String> departAirports, arrivalAirports;
    private ArrayList<String> airlineNames;
    /**
     * Replaced in readIntentData by the list held in AppContext; countFlights counts how many of
     * these the filter accepts.
     */
    ArrayList<NTFTicketRef> tickets = new ArrayList<NTFTicketRef>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window starts right-aligned at full size; onResume later moves it to the bottom with
        // wrapped height.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.RIGHT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
        setContentView(R.layout.activity_air_filter);
        // readIntentData and initViews must both run before refreshFilterState, which reads the
        // filter and writes to every box.
        readIntentData();
        initViews();
        refreshFilterState();
    }

    private void readIntentData() {
        if (getIntent().getSerializableExtra("filter") != null) {
            filter = (AirDataFilter) getIntent().getSerializableExtra("filter");
        } else {
            filter = new AirDataFilter();
        }
        airlineNames = getIntent().getStringArrayListExtra("airlineNames");
        departAirports = (HashMap<String, String>) getIntent()
                .getSerializableExtra("departAirports");
        arrivalAirports = (HashMap<String, String>) getIntent()
                .getSerializableExtra("arrivalAirports");
        // The list is shared through AppContext and not passed in the intent, so the count
        // reflects whatever list AppContext holds at the time.
        tickets = AppContext.getInstance().getAirTicketList();
    }

    private void initViews() {
        paddingView = findViewById(R.id.padding);
        paddingView.setOnClickListener(this);
        departContent = (LinearLayout) findViewById(R.id.depart_airport_content);
        arriveContent = (LinearLayout) findViewById(R.id.arrive_airport_content);
        airlineContent = (LinearLayout) findViewById(R.id.airline_name_content);
        startTimeBoxes[0] = (CheckBox) findViewById(R.id.checkBox_start_time_no_limit);
        startTimeBoxes[1] = (CheckBox) findViewById(R.id.checkBox_start_time_six_twelve);
        startTimeBoxes[2] = (CheckBox) findViewById(R.id.checkBox_start_time_twelve_forteen);
        startTimeBoxes[3] = (CheckBox) findViewById(R.id.checkBox_start_time_forteen_eighteen);
        startTimeBoxes[4] = (CheckBox) findViewById(R.id.checkBox_start_time_eighteen_six);
        seatTypeBoxes[0] = (CheckBox) findViewById(R.id.checkBox_seattype_no_limit);
        seatTypeBoxes[1] = (CheckBox) findViewById(R.id.checkBox_low_seat);
        seatTypeBoxes[2] = (CheckBox) findViewById(R.id.checkBox_high_seat);
        departNoLimitBox = (CheckBox) findViewById(R.id.checkBox_departairport_no_limit);
        departNoLimitBox.setOnCheckedChangeListener(this);
        arriveNoLimitBox = (CheckBox) findViewById(R.id.checkBox_arriveairport_no_limit);
        arriveNoLimitBox.setOnCheckedChangeListener(this);
        airlineNoLimitBox = (CheckBox) findViewById(R.id.checkBox_airline_no_limit);
        airlineNoLimitBox.setOnCheckedChangeListener(this);
        existTicketBox = (CheckBox) findViewById(R.id.checkBox_exist_ticket);
        existTicketBox.setOnCheckedChangeListener(this);
        // Every start-time and seat-type box, including each "no limit" box at index 0, is handled
        // by onCheckedChanged.
        for (int i = 0; i < startTimeBoxes.length; i++) {
            startTimeBoxes[i].setOnCheckedChangeListener(this);
        }
        for (int i = 0; i < seatTypeBoxes.length; i++) {
            seatTypeBoxes[i].setOnCheckedChangeListener(this);
        }
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        enterButton = (Button) findViewById(R.id.btn_enter);
        enterButton.setOnClickListener(this);
        // The count label is only found here, so any count update must come after initViews.
        restTicketView = (TextView) findViewById(R.id.restTicket);
    }

    /**
     * Adds the box's label to the filter's selected departure airports when it is checked and
     * absent, and removes it when it is unchecked and present, so repeated events never add a
     * duplicate.
     */
    final void onDepartItemChecked(CompoundButton buttonView, boolean isChecked) {

        if (!filter.getSelectedDepartAirports().contains(buttonView.getText()) && isChecked) {
            filter.getSelectedDepartAirports().add((String) buttonView.getText());
        } else if (filter.getSelectedDepartAirports().contains(buttonView.getText())
                && !isChecked) {
            filter.getSelectedDepartAirports().remove(
                    buttonView.getText());
        }
        boolean flag = false;
        for (CheckBox b : departBoxes) {
            if (b.isChecked()) {
                flag = true;
                break;
            }
        }
        // "No limit" holds exactly when no tracked departure box is checked; the box is enabled
        // only while some airport is checked. Changing its checked state fires onCheckedChanged,
        // which refreshes the whole panel.
        filter.setDepartNoLimit(flag ? false : true);
        departNoLimitBox.setEnabled(flag);
        departNoLimitBox.setChecked(filter.isDepartNoLimit());
        restTicketView.setText("共" + countFlights(tickets) + "条航班");
    }

    /**
     * The same "no limit" recomputation as in onDepartItemChecked, without touching the selected
     * set or the count label.
     */
    private void refreshDepartNoLimit() {

        boolean flag = false;
        for (CheckBox b : departBoxes) {
            if (b.isChecked()) {
                flag = true;
                break;
            }
        }
        filter.setDepartNoLimit(flag ? false : true);
        departNoLimitBox.setEnabled(flag);
        departNoLimitBox.setChecked(filter.isDepartNoLimit());
    }

    /**
     * Mirrors onDepartItemChecked for arrival airports: updates the selected arrival set,
     * recomputes arrival "no limit" from arriveBoxes, then updates the count label.
     */
    final void onArriveItemChecked(CompoundButton buttonView, boolean isChecked) {

        if (!filter.getSelectedArriveAirports().contains(buttonView.getText()) && isChecked) {
            filter.getSelectedArriveAirports().add((String) buttonView.getText());
        } else if (filter.getSelectedArriveAirports().contains(buttonView.getText())
                && !isChecked) {
            filter.getSelectedArriveAirports().remove(
                    buttonView.getText());
        }
        boolean flag = false;
        for (CheckBox b : arriveBoxes) {
            if (b.isChecked()) {
                flag = true;
                break;
            }
        }
        filter.setArriveNoLimit(flag ? false : true);
        arriveNoLimitBox.setEnabled(flag);
        arriveNoLimitBox.setChecked(filter.isArriveNoLimit());
        restTicketView.setText("共" + countFlights(tickets) + "条航班");
    }

    private void refreshArriveNoLimit() {
        boolean flag = false;
        for (CheckBox b : arriveBoxes) {
            if (b.isChecked()) {
                flag = true;
                break;
            }
        }
        filter.setArriveNoLimit(flag ? false : true);
        arriveNoLimitBox.setEnabled(flag);
        arriveNoLimitBox.setChecked(filter.isArriveNoLimit());
    }

    /**
     * Mirrors onDepartItemChecked for airlines, using the filter's selected airlines and
     * airlineBoxes.
     */
    final void onAirlineItemChecked(CompoundButton buttonView, boolean isChecked) {
        if (!filter.getSelectedAirlines().contains(buttonView.getText()) && isChecked) {
            filter.getSelectedAirlines().add((String) buttonView.getText());
        } else if (filter.getSelectedAirlines().contains(
                buttonView.getText()) && !isChecked) {
            filter.getSelectedAirlines().remove(
                    buttonView.getText());
        }
        boolean flag = false;
        for (CheckBox b : airlineBoxes) {
            if (b.isChecked()) {
                flag = true;
                break;
            }
        }
        filter.setAirlineNoLimit(flag ? false : true);
        airlineNoLimitBox.setEnabled(flag);
        airlineNoLimitBox.setChecked(filter.isAirlineNoLimit());
        restTicketView.setText("共" + countFlights(tickets) + "条航班");
    }

    private void refreshAirlineNoLimit() {
        boolean flag = false;
        for (CheckBox b : airlineBoxes) {
            if (b.isChecked()) {
                flag = true;
                break;
            }
        }
        filter.setAirlineNoLimit(flag ? false : true);
        airlineNoLimitBox.setEnabled(flag);
        airlineNoLimitBox.setChecked(filter.isAirlineNoLimit());
    }

    @SuppressLint("InflateParams")
    private void buildDepartList() {
        // With a null or empty map the method returns at once, leaving the old rows and
        // departBoxes as they were.
        if (departAirports == null || !(departAirports.size() > 0)) {
            return;
        }
        // Clearing both the tracked list and the container stops each refresh from stacking
        // duplicate rows.
        departBoxes.clear();
        departContent.removeAllViews();
        // Rows follow the map's key iteration order, copied into a list so keys can be read by
        // index.
        Set<String> ks = departAirports.keySet();
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(ks);
        // Each row holds two boxes, so the row count is size/2 rounded up. For 5 airports this
        // gives 2 + 1 = 3 rows with j = 0, 2, 4; in the third row j + 1 = 5 is not below 5, so the
        // right box gets no name.
        for (int i = 0, j = 0; i < departAirports.size() / 2 + departAirports.size() % 2; i++, j += 2) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.item_airfilter, null);
            CheckBox left = (CheckBox) item.findViewById(R.id.checkBox_left);
            CheckBox right = (CheckBox) item.findViewById(R.id.checkBox_right);
            left.setText(list.get(j));
            left.setVisibility(View.VISIBLE);
            departBoxes.add(left);
            // The checked state is restored before any listener is attached to the newly inflated
            // box, so restoring it does not fire onDepartItemChecked.
            if (filter.getSelectedDepartAirports().contains(
                    left.getText())) {
                left.setChecked(true);
            } else {
                left.setChecked(false);
            }
            left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    onDepartItemChecked(buttonView, isChecked);
                }
            });
            // With an odd count, the last row's right box is not labelled or added to departBoxes,
            // but the code below still sets its checked state and listener.
            if (j + 1 < departAirports.size()) {
                right.setText(list.get(j + 1));
                right.setVisibility(View.VISIBLE);
                departBoxes.add(right);
            }
            if (filter.getSelectedDepartAirports().contains(
                    right.getText())) {
                right.setChecked(true);
            } else {
                right.setChecked(false);
            }
            right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    onDepartItemChecked(buttonView, isChecked);
                }
            });
            departContent.addView(item);
        }
        // Recomputed after every row is built, because the rows can change which boxes are
        // checked.
        refreshDepartNoLimit();
    }

    @SuppressLint("InflateParams")
    private void buildArriveList() {
        // Same layout as buildDepartList, applied to the arrival map keys and arriveBoxes.
        if (arrivalAirports == null || !(arrivalAirports.size() > 0)) {
            return;
        }
        arriveBoxes.clear();
        arriveContent.removeAllViews();
        Set<String> ks = arrivalAirports.keySet();
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(ks);
        // Rows are size/2 rounded up; for example, 4 airports give 2 full rows.
        for (int i = 0, j = 0; i < arrivalAirports.size() / 2
                + arrivalAirports.size() % 2; i++, j += 2) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.item_airfilter, null);
            CheckBox left = (CheckBox) item.findViewById(R.id.checkBox_left);
            CheckBox right = (CheckBox) item.findViewById(R.id.checkBox_right);
            left.setText(list.get(j));
            left.setVisibility(View.VISIBLE);
            arriveBoxes.add(left);
            // State is set before the listener is attached, so restoring it does not call
            // onArriveItemChecked.
            if (filter.getSelectedArriveAirports().contains(
                    left.getText())) {
                left.setChecked(true);
            } else {
                left.setChecked(false);
            }
            left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    onArriveItemChecked(buttonView, isChecked);
                }
            });
            if (j + 1 < arrivalAirports.size()) {
                right.setText(list.get(j + 1));
                right.setVisibility(View.VISIBLE);
                arriveBoxes.add(right);
            }
            if (filter.getSelectedArriveAirports().contains(
                    right.getText())) {
                right.setChecked(true);
            } else {
                right.setChecked(false);
            }
            right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    onArriveItemChecked(buttonView, isChecked);
                }
            });
            arriveContent.addView(item);
        }
        refreshArriveNoLimit();
    }

    @SuppressLint("InflateParams")
    private void buildAirlineList() {
        // Same layout as buildDepartList, but the labels come in list order from the airline names
        // extra.
        if (airlineNames == null || !(airlineNames.size() > 0)) {
            return;
        }
        airlineBoxes.clear();
        airlineContent.removeAllViews();
        for (int i = 0, j = 0; i < airlineNames.size() / 2
                + airlineNames.size() % 2; i++, j += 2) {
            LinearLayout item = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.item_airfilter, null);
            CheckBox left = (CheckBox) item.findViewById(R.id.checkBox_left);
            CheckBox right = (CheckBox) item.findViewById(R.id.checkBox_right);
            left.setText(airlineNames.get(j));
            left.setVisibility(View.VISIBLE);
            airlineBoxes.add(left);
            // State is set before the listener is attached, so restoring it does not call
            // onAirlineItemChecked.
            if (filter.getSelectedAirlines().contains(
                    left.getText())) {
                left.setChecked(true);
            } else {
                left.setChecked(false);
            }
            left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    onAirlineItemChecked(buttonView, isChecked);
                }
            });
            if (j + 1 < airlineNames.size()) {
                right.setText(airlineNames.get(j + 1));
                right.setVisibility(View.VISIBLE);
                airlineBoxes.add(right);
            }
            if (filter.getSelectedAirlines().contains(
                    right.getText())) {
                right.setChecked(true);
            } else {
                right.setChecked(false);
            }
            right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    onAirlineItemChecked(buttonView, isChecked);
                }
            });
            airlineContent.addView(item);
        }
        refreshAirlineNoLimit();
    }

    /**
     * Copies the filter into every box. When a setChecked call changes a box whose listener is
     * this activity, onCheckedChanged runs and calls back into this method; the nesting ends once
     * every box already matches the filter.
     */
    private void refreshFilterState() {
        startTimeBoxes[0].setChecked(filter.isStartTimeNoLimit());
        startTimeBoxes[1].setChecked(filter.isStartTimeSixToTwelve());
        startTimeBoxes[2].setChecked(filter.isStartTimeTwelveToFourteen());
        startTimeBoxes[3].setChecked(filter.isStartTimeFourteenToEighteen());
        startTimeBoxes[4].setChecked(filter.isStartTimeEighteenToSix());
        seatTypeBoxes[0].setChecked(filter.isSeatTypeNoLimit());
        seatTypeBoxes[1].setChecked(filter.isLowSeat());
        seatTypeBoxes[2].setChecked(filter.isHighSeat());
        buildDepartList();
        buildArriveList();
        buildAirlineList();
        // Set last, after the airport and airline lists have been rebuilt.
        existTicketBox.setChecked(filter.isExistTicket());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checking start-time "no limit" clears all four ranges in the filter and disables the
        // box, so it cannot be unchecked directly; it is re-enabled only when a range is checked.
        if (buttonView == startTimeBoxes[0] && isChecked) {
            filter.setStartTimeSixToTwelve(false);
            filter.setStartTimeTwelveToFourteen(false);
            filter.setStartTimeFourteenToEighteen(false);
            filter.setStartTimeEighteenToSix(false);
            filter.setStartTimeNoLimit(true);
            buttonView.setEnabled(false);
        } else if (buttonView == seatTypeBoxes[0] && isChecked) {
            filter.setLowSeat(false);
            filter.setHighSeat(false);
            filter.setSeatTypeNoLimit(true);
            buttonView.setEnabled(false);
        } else if (buttonView == departNoLimitBox && isChecked) {
            filter.setDepartNoLimit(true);
            buttonView.setEnabled(false);
        } else if (buttonView == arriveNoLimitBox && isChecked) {
            filter.setArriveNoLimit(true);
            buttonView.setEnabled(false);
        } else if (buttonView == airlineNoLimitBox && isChecked) {
            filter.setAirlineNoLimit(true);
            buttonView.setEnabled(false);
        } else if (buttonView == startTimeBoxes[1]
                || buttonView == startTimeBoxes[2]
                || buttonView == startTimeBoxes[3]
                || buttonView == startTimeBoxes[4]) {
            if (buttonView == startTimeBoxes[1]) {
                filter.setStartTimeSixToTwelve(isChecked);
            }
            if (buttonView == startTimeBoxes[2]) {
                filter.setStartTimeTwelveToFourteen(isChecked);
            }
            if (buttonView == startTimeBoxes[3]) {
                filter.setStartTimeFourteenToEighteen(isChecked);
            }
            if (buttonView == startTimeBoxes[4]) {
                filter.setStartTimeEighteenToSix(isChecked);
            }
            // Only indexes 1 to 4 are scanned. For example, checking 6-12 makes flag true, so "no
            // limit" becomes false and box 0 is enabled; the refresh then unchecks box 0, which
            // comes back through this method with no matching branch.
            boolean flag = false;
            for (int i = 1; i < startTimeBoxes.length; i++) {
                if (startTimeBoxes[i].isChecked()) {
                    flag = true;
                    break;
                }
            }
            filter.setStartTimeNoLimit(flag ? false : true);
            startTimeBoxes[0].setEnabled(flag);
        } else if (buttonView == seatTypeBoxes[1]
                || buttonView == seatTypeBoxes[2]) {
            if (buttonView == seatTypeBoxes[1]) {
                filter.setLowSeat(isChecked);
            }
            if (buttonView == seatTypeBoxes[2]) {
                filter.setHighSeat(isChecked);
            }
            // Same rule for seat types: "no limit" holds only while neither the low-seat nor the
            // high-seat box is checked.
            boolean flag = false;
            for (int i = 1; i < seatTypeBoxes.length; i++) {
                if (seatTypeBoxes[i].isChecked()) {
                    flag = true;
                    break;
                }
            }
            filter.setSeatTypeNoLimit(flag ? false : true);
            seatTypeBoxes[0].setEnabled(flag);
        } else if (buttonView == existTicketBox) {
            filter.setExistTicket(isChecked);
        }
        // Every path, including an unchecked "no limit" box that matches no branch, redraws the
        // panel from the filter and then refreshes the count.
        refreshFilterState();
        restTicketView.setText("共" + countFlights(tickets) + "条航班");
    }

    /**
     * Stays null until initViews finds the label.
     */
    TextView restTicketView = null;

    /**
     * A null list gives 0. With no filter every ticket counts. An exception from accepts is
     * swallowed, so that ticket is simply not counted. The matches are copied into a new list only
     * to take its size, which is also printed to standard output.
     */
    final int countFlights(ArrayList<NTFTicketRef> data) {
        if (data == null) {
            System.out.println("data null");
            return 0;
        }
        ArrayList<NTFTicketRef> list = new ArrayList<NTFTicketRef>();
        if (filter != null) {
            for (NTFTicketRef flight : data) {
                try {
                    if (filter.accepts(flight)) {
                        list.add(flight);
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            list.addAll(data);
        }
        System.out.println(list.size());
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (v == resetButton) {
            resetFilter();
        } else if (v == enterButton) {
            // The filter travels back as a Serializable extra. The component set on the intent
            // does not route a result; it goes to whichever activity started this one.
            Intent intent = new Intent(this, AirStationResutlActivity.class);
            intent.putExtra("filter", filter);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v == cancelButton || v == paddingView) {
            // 110 is the result code for cancel and for a tap on the padding, so the caller can
            // tell these apart from RESULT_OK.
            setResult(110, new Intent(this, AirStationResutlActivity.class));
            finish();
        }
    }

    private void resetFilter() {
        // Reset replaces the filter with a new default AirDataFilter and redraws from it; the
        // count label is not updated here.
        filter = new AirDataFilter();
        refreshFilterState();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Overrides the right-aligned, full-height placement set in onCreate each time the screen
        // resumes.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        // setFinishOnTouchOutside is wrapped so that both an Exception and an Error from the call
        // are swallowed and do not end the screen; the @SuppressLint("NewApi") on this method
        // relates to this call.
        try {
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-down animation is applied on every finish, whether through enter, cancel or
        // the padding tap.
        overridePendingTransition(R.anim.activity_remain_stay,
                R.anim.activity_slide_down);
    }
}
