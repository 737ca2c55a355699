/*
 * Runs the flight search form, which holds a departure city, a destination city and a travel date
 * and restores them from JSON text stored through FileCache under ".airSelect", ".airst2st" and
 * ".airDateHistory". onCreate sets up fonts, applies the stored date, requests the ticket rules,
 * then picks the cities from the stored selection or the device's last known city. Clicks open a
 * city picker (request 4096) and a date picker (request 4097), and onActivityResult applies their
 * results. A query checks the cities, moves the route to the front of a recent-routes list capped
 * at five, and opens the results screen.
 */
package com.netease.airticket.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFAirportCity;
import com.netease.airticket.model.NTFRules;
import com.netease.airticket.model.reference.NTFAirportCityRef;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.railwayticket.model.St2StHistoryEntry;
import com.netease.railwayticket.view.AutoResizeTextView;
import com.netease.tech.analysis.MobileAnalysis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.droidparts.annotation.inject.InjectView;

import unnamed.AppHelper;
import unnamed.TravelCache;
import unnamed.JsonMapper;
import unnamed.FileCache;
import unnamed.LocationManager;

/**
 * Registered as a location listener elsewhere; it removes itself from LocationManager in
 * onDestroy, and its callback does nothing, so cities come only from the last cached location.
 */
public class AirTicketBuyActivity extends BaseActivity  implements
        BDLocationListener {

    /**
     * Views marked click = true send their clicks to onClick, which tells them apart by identity.
     */
    @InjectView(click = true, id = R.id.layout_change)
    private View								layout_change;
    @InjectView(click = true, id = R.id.layout_from)
    private View								layout_from;
    @InjectView(id = R.id.text_from)
    AutoResizeTextView									text_from;
    @InjectView(click = true, id = R.id.layout_to)
    private View								layout_to;
    @InjectView(id = R.id.text_to)
    AutoResizeTextView									text_to;
    @InjectView(click = true, id = R.id.layout_date)
    private View								layout_date;
    @InjectView(id = R.id.text_date)
    TextView									text_date;
    @InjectView(id = R.id.text_date_hint)
    TextView									text_date_hint;
    @InjectView(id = R.id.image_change)
    private View								image_change;
    @InjectView(click = true, id = R.id.layout_query)
    LinearLayout									layout_query;
    @InjectView(id = R.id.layout_history)
    private LinearLayout						layout_history;

    /**
     * Recent routes, newest first; replaced by the stored list in initFromLocation and cut to five
     * entries on each query.
     */
    private List<St2StHistoryEntry>				historyEntries			= new ArrayList<St2StHistoryEntry>();
    /**
     * Current travel date, set by applyDate, setDate and onResume, and passed to both the date
     * picker and the results screen.
     */
    Date											date;
    
    /**
     * The value saveDateHistory serializes; it is copied from date before each save.
     */
    private Date savedDate;

    /**
     * One shared entry that saveSelection mutates and writes out; initFromLocation makes sure it
     * is non-null before any save.
     */
    private St2StHistoryEntry					selectedEntry			= null;

    /**
     * Last located city with every "市" removed, e.g. "杭州市" becomes "杭州"; empty when no location is
     * cached.
     */
    private String								cityName				= "";

    /**
     * Set only from a city-picker result and tried first by getCityCode2 before any name lookup.
     */
    private NTFAirportCityRef					fromCity				= null;

    private NTFAirportCityRef					toCity					= null;
    
    @InjectView(click = true, id = R.id.warning_tip)
    TextView warning_tip;
    
    NTFRules rules;
    
    /**
     * The notice link opened by the warning tip; the tap does nothing while this is empty.
     */
    String noticeUrl;

    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_buy);
        setTitleText("飞机票");
        initViews();
        // 设置初始值
        applyDate(loadDateHistory());
        // The request is handed a RulesCallback bound to this activity, so the rules arrive later
        // rather than during onCreate.
        loadRules();
        initFromLocation();
        MobileAnalysis.getInstance().addEvent("JiPiaoShouYe-PV", "");
    }
    
    private void loadRules() {
        NTFOrderTicketService.getInstance().getRules(
                new RulesCallback(AirTicketBuyActivity.this));
    }
    
    int index;
    
    String pending;
    
    /**
     * Chooses the starting route: a stored selection wins; otherwise a located "上海" gives 上海 to
     * 北京, a located city with a known code gives that city to 上海, and anything else gives 北京 to
     * 上海.
     */
    private void initFromLocation() {
        BDLocation location = LocationManager.getInstance().getLastLocation();
        if (CommonUtil.isNotEmpty(location) && CommonUtil.isNotEmpty(location.getCity())) {
            cityName = location.getCity().replaceAll("市", "");
        }
        else {
            cityName = "";
        }

        historyEntries = loadFromToHistory();
        selectedEntry = loadSelection();
        if (selectedEntry == null) {
            if (CommonUtil.isNotEmpty(cityName)) {
                if ("上海".equals(cityName)) {
                    setCityText(text_from, "上海");
                    setCityText(text_to, "北京");
                }
                else if (CommonUtil.isNotEmpty(AppHelper.getCityCodeByName(cityName))) {
                    setCityText(text_from, cityName);
                    setCityText(text_to, "上海");
                }
                else {
                    setCityText(text_from, "北京");
                    setCityText(text_to, "上海");
                }
            }
            else {
                setCityText(text_from, "北京");
                setCityText(text_to, "上海");
            }
            // Needed because saveSelection below mutates selectedEntry and would fail on null.
            selectedEntry = new St2StHistoryEntry();
        }
        else {
            setCityText(text_from, selectedEntry.getFrom());
            setCityText(text_to, selectedEntry.getTo());
        }
        // Reads back the shown texts so the chosen defaults become the stored selection for the
        // next launch.
        saveSelection(text_from.getText().toString().trim(),
                text_to.getText().toString().trim());
        refreshHistoryViews();
    }

    private void initViews() {
        text_from.setHint("选择城市");
        text_to.setHint("选择城市");
        text_from.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        text_to.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        text_date.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Unlike applyDate, this persists the date and skips null without touching the labels.
     */
    private void setDate(Date value) {
        if (value != null) {
            date = value;
            savedDate = date;
            saveDateHistory();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String dateString = df.format(value);
            String hint = CommonUtil.getDayLabel(value);
            String dateStr = formatChineseDate(dateString);
            // formatChineseDate returns "" only when parsing fails, so the raw yyyy-MM-dd text is
            // the fallback.
            if(CommonUtil.isNotEmpty(dateStr)) {
                text_date.setText(dateStr);
            }else {
                text_date.setText(dateString);
            }
            
            text_date_hint.setText(hint);
        }
    }
    
    /**
     * Reformats a yyyy-MM-dd string as a zero-padded month and day, e.g. month 3 day 5 gives
     * "03月05日"; returns "" on a parse error.
     */
    final String formatChineseDate(String dateSrc) {
        SimpleDateFormat sfDf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;
        try {
            date = sfDf.parse(dateSrc);
        }catch(ParseException ex) {
            ex.printStackTrace();
            return "";
        }
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        String dateString = df.format(date);
        return dateString;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        super.onClick(v);
        // History rows carry their St2StHistoryEntry as tag, which is how the branch further down
        // recognizes them.
        Object tag = v.getTag();
        if (v == layout_from || v == layout_to) {
            intent = new Intent(this, AirStationCityListActivity.class);
            String depaStation = text_from.getText().toString();
            String desStation = text_to.getText().toString();
            intent.putExtra("from", depaStation);
            intent.putExtra("to", desStation);
            // 0 marks departure and 1 destination; the picker must echo it back as "index" for
            // onActivityResult to know which side to set.
            intent.putExtra("index", v == layout_from ? 0 : 1);
            startActivityForResult(intent, 4096);
            if(v == layout_from) {
                MobileAnalysis.getInstance().addEvent("ChuFaDi", "");
            }else {
                MobileAnalysis.getInstance().addEvent("MuDiDi", "");
            }
        }
        else if (v == getBackView()) {
            finish();
        }
        else if (v == layout_date) {//选择日期
            MobileAnalysis.getInstance().addEvent("ChuFaRiQi", "");
            pickDate();
        }
        else if (v == layout_change) {//交换出发地和目的地
            String left = text_from.getText().toString();
            String right = text_to.getText().toString();
            // Swapping is skipped unless both sides hold a city.
            if (CommonUtil.isEmpty(left) || CommonUtil.isEmpty(right)) {
                return;
            }
            int[] fromLoc = new int[2];
            int[] toLoc = new int[2];
            text_from.getLocationOnScreen(fromLoc);
            text_to.getLocationOnScreen(toLoc);
            // Moves each label by the vertical gap between their screen positions, so they trade
            // places; fillAfter holds them there, and only the first animation carries the
            // listener.
            TranslateAnimation animation = new TranslateAnimation(0,
                    0, 0, toLoc[1] - fromLoc[1]);
            animation.setFillAfter(true);
            animation.setDuration(500);
            animation.setInterpolator(new OvershootInterpolator());
            animation.setAnimationListener(new ChangeAnimationListener(this));
            text_from.startAnimation(animation);
            TranslateAnimation animation2 = new TranslateAnimation(0,
                    0, 0, fromLoc[1] - toLoc[1]);
            animation2.setFillAfter(true);
            animation2.setDuration(500);
            animation2.setInterpolator(new OvershootInterpolator());
            text_to.startAnimation(animation2);
            // Half-turn about the icon's centre, in half the time of the slide.
            RotateAnimation rotateAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(250);
            image_change.startAnimation(rotateAnim);
        }
        else if (v == layout_query) {
            // The date is stored even if the checks below stop the query.
            savedDate = date;
            saveDateHistory();
            String left = text_from.getText().toString();
            if (CommonUtil.isEmpty(left)) {
                showMessage("请选择出发地");
                return;
            }
            String right = text_to.getText().toString();
            if (CommonUtil.isEmpty(right)) {
                showMessage("请选择目的地");
                return;
            }
            // The pair is stored before the same-city check, so an identical from and to is still
            // remembered.
            saveSelection(text_from.getText().toString().trim(),
                    text_to.getText().toString().trim());
            if (left.equals(right)) {
                showMessage("出发地和目的地不可相同");
                return;
            }
            St2StHistoryEntry entry = new St2StHistoryEntry();
            entry.setFrom(left);
            entry.setTo(right);
            // Drops every entry equal to the new route (using St2StHistoryEntry.equals) before
            // inserting it first, so a repeated route moves to the top rather than appearing
            // twice.
            while (historyEntries.contains(entry)) {
                historyEntries.remove(entry);
            }
            historyEntries.add(0, entry);
            // With five stored routes plus a new one the size is six, and subList keeps the newest
            // five.
            if (historyEntries.size() > 5) {
                historyEntries = historyEntries.subList(0, 5);
            }
            saveFromToHistory();
            refreshHistoryViews();
            intent = new Intent(this, AirStationResutlActivity.class);
            intent.putExtra("from", left);
            intent.putExtra("to", right);
            intent.putExtra("date", date);
            startActivity(intent);
            MobileAnalysis.getInstance().addEvent("ChaXun", "");
        }
        else if (tag != null && tag instanceof St2StHistoryEntry) {
            // Tapping a history row fills both sides from it and stores that pair as the current
            // selection.
            St2StHistoryEntry item = (St2StHistoryEntry) tag;
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale);
            anim.setDuration(100);
            text_from.startAnimation(anim);
            text_to.startAnimation(anim);
            setCityText(text_from, item.getFrom().trim());
            setCityText(text_to, item.getTo().trim());
            saveSelection(item.getFrom().trim(), item.getTo().trim());
            // 重新布局
            text_to.requestLayout();
            MobileAnalysis.getInstance().addEvent("ZuiJinChaXun", "");
        }
        else if(v == warning_tip) {
            // The tap is ignored until a notice link has been set.
            if(CommonUtil.isNotEmpty(noticeUrl)) {
                Intent i = new Intent();
                i.setClass(this, SubTabWebViewActivity.class);
                i.setAction(noticeUrl);
                startActivity(i);
                MobileAnalysis.getInstance().addEvent("GongGaoLan", "");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        layout_date.setEnabled(true);
    }

    /**
     * Looks the name up in the airport city list held by TravelCache.
     */
    private NTFAirportCityRef findCityRef(String cityName) {
        return findCityByName(cityName, TravelCache.getInstance().getAirportCities());
    }

    /**
     * 通过城市名找到机场城市列表中的城市对象. <br>
     * 
     * @param searchString
     *            城市名
     * @param cities
     *            机场城市列表
     * @return 机场城市对象，未找到则返回null
     */

    private NTFAirportCityRef findCityByName(String searchString,
                                             ArrayList<NTFAirportCity> cities) {
        // Returns the first city whose name matches case-insensitively, skipping cities without a
        // code, so a match always carries a non-empty code.
        NTFAirportCityRef result = null;
        for (NTFAirportCity city : cities) {
            if (CommonUtil.isNotEmpty(city.getCityCode())) {
                if (city.getCityName().equalsIgnoreCase(searchString)) {
                    result = new NTFAirportCityRef(city);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 先参考用户选中的城市，如果未选中则根据名字搜索，如果未搜索到，则根据城市代码映射表查询城市代码
     */
    private String getCityCode2(NTFAirportCityRef nftAirCity, String fromCityName) {
        // For example, with no picked city and the text "广州", the cached list is searched first,
        // then AppHelper's name-to-code map, and the result is "" if both miss.
        String cityCode = "";
        if (nftAirCity != null) {
            cityCode = nftAirCity.getAirportCity().getCityCode();
        }
        if (CommonUtil.isEmpty(cityCode)
                && CommonUtil.isNotEmpty(fromCityName)) {
            NTFAirportCityRef city = findCityRef(fromCityName);
            
            if (city != null) {
                cityCode = city.getAirportCity().getCityCode();
            }
            
            if (CommonUtil.isEmpty(cityCode)) {
                cityCode = AppHelper.getCityCodeByName(fromCityName);
            }
        }
        return cityCode;
    }

    private void pickDate() {

        // The codes may be empty when a name is unknown; they are passed on unchanged to the date
        // screen.
        String fromCityCode = getCityCode2(fromCity, text_from.getText()
                .toString());

        String toCityCode = getCityCode2(toCity, text_to.getText().toString());
        Intent intent = new Intent(this, AirDateActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("fromCode", fromCityCode);
        intent.putExtra("toCode", toCityCode);
        startActivityForResult(intent, 4097);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are applied only for OK with data; a cancelled picker leaves the form as it was.
        if (requestCode == 4097
                && resultCode == RESULT_OK && data != null) {
            Date date = (Date) data.getSerializableExtra("date");
            setDate(date);
        }
        else if (requestCode == 4096
                && resultCode == RESULT_OK && data != null) {
            // -1 is the default when "index" is missing, which matches neither branch and is
            // ignored.
            int index = data.getIntExtra("index", -1);

            if (0 == index) {
                fromCity = (NTFAirportCityRef) data
                        .getSerializableExtra("selectCity");
                // A null selection clears the label, but the stored selection is then left
                // unchanged.
                setCityText(text_from, fromCity == null ? ""
                        : fromCity.getAirportCity().getCityName());
                if (fromCity != null) {
                    saveSelection(fromCity.getAirportCity().getCityName()
                            .trim(), text_to.getText().toString().trim());
                }
            }
            else if (1 == index) {
                toCity = (NTFAirportCityRef) data
                        .getSerializableExtra("selectCity");
                setCityText(text_to, (toCity == null ? "" : toCity
                        .getAirportCity().getCityName()));
                if (toCity != null) {
                    saveSelection(text_from.getText().toString().trim(), toCity
                            .getAirportCity().getCityName().trim());
                }
            }
        }
    }

    /**
     * Non-empty names get a 100 dip size; an empty name keeps the current size.
     */
    private void setCityText(AutoResizeTextView text, String cityName) {
        text.setText(cityName);
        if (!"".equals(cityName)) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 100.0f);
        }
    }

    private void saveFromToHistory() {
        String jsonString = JsonMapper.getInstance().toJson(historyEntries);
        // Writes only when serialization yields text, so a failed conversion keeps the previous
        // file.
        if (!CommonUtil.isEmpty(jsonString)) {
            FileCache.saveText(jsonString, ".airst2st", true);
        }
    }
    
    @SuppressWarnings("unchecked")
    private ArrayList<St2StHistoryEntry> loadFromToHistory() {
        ArrayList<St2StHistoryEntry> histories = new ArrayList<St2StHistoryEntry>();
        String jsonString = FileCache.readText(".airst2st");
        if (!CommonUtil.isEmpty(jsonString)) {
            return (ArrayList<St2StHistoryEntry>) JsonMapper.getInstance().fromJsonList(jsonString, ArrayList.class, St2StHistoryEntry.class);
        }
        return histories;
    }
    
    /**
     * Called after initFromLocation has made selectedEntry non-null; it overwrites ".airSelect" on
     * each call.
     */
    void saveSelection(String from, String to) {
        selectedEntry.setFrom(from);
        selectedEntry.setTo(to);
        String jsonString = JsonMapper.getInstance().toJson(selectedEntry);
        if (!CommonUtil.isEmpty(jsonString)) {
            FileCache.saveText(jsonString, ".airSelect", true);
        }
    }
    
    private St2StHistoryEntry loadSelection() {
        String jsonString = FileCache.readText(".airSelect");
        St2StHistoryEntry entry = null;
        if (!CommonUtil.isEmpty(jsonString)) {
            entry = JsonMapper.getInstance().fromJson(jsonString, St2StHistoryEntry.class);
        }
        return entry;
    }
    @SuppressLint("InflateParams")
    private void refreshHistoryViews() {
        layout_history.removeAllViews();
        findViewById(R.id.history_layout).setVisibility(historyEntries.size() > 0 ? View.VISIBLE : View.GONE);
        int count = 0;
        for (St2StHistoryEntry entry : historyEntries) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_history, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dipToPx(this, 30)));
            // Strips ideographic spaces (U+3000) from both names before joining them with a dash.
            view.setText(entry.getFrom().replaceAll("\u3000", "").trim() + " — " + entry.getTo().replaceAll("\u3000", "").trim());


            view.setOnClickListener(AirTicketBuyActivity.this);
            view.setTag(entry);
            layout_history.addView(view);
            count++;
            // count reaches 3 after the third row and the loop stops, so at most three of the five
            // stored routes are shown.
            if(count > 2) {
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Midnight of the current day, used as the cut-off for a stale date.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        // A date from an earlier day, or no date, becomes tomorrow through setDate, which also
        // stores it; any time today counts as current.
        if (date == null || date.before(today.getTime())) {
            today.add(Calendar.DATE, 1);
            setDate(today.getTime());
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
    }

    @Override
    protected void onDestroy() {
        LocationManager.getInstance().unregisterListener(this);
        super.onDestroy();
    }
    
    private void saveDateHistory() {
        // Stores savedDate, not date, so callers copy the value over before calling.
        String str = JsonMapper.getInstance().toJson(savedDate);
        if (!CommonUtil.isEmpty(str)) {
            FileCache.saveText(str, ".airDateHistory", true);
        }
    }
    
    private Date loadDateHistory() {
        String str = FileCache.readText(".airDateHistory");
        Date date = null;
        if(!CommonUtil.isEmpty(str)) {
            date = JsonMapper.getInstance().fromJson(str, Date.class);
        }
        // With nothing stored, the default is tomorrow at the current time of day.
        if(date == null) {
            Calendar today = Calendar.getInstance();
            today.add(Calendar.DATE, 1);
            date = today.getTime();
        }
        return date;
    }
    
    private void applyDate(Date date) {
        Calendar today = Calendar.getInstance();
        // A stored date that CommonUtil.daysBetween puts at a positive distance from now is
        // replaced by tomorrow; unlike setDate, nothing is written back here.
        if (CommonUtil.daysBetween(date,today.getTime()) > 0) {
            today.add(Calendar.DATE, 1);
            date = today.getTime();
        }
        this.date = date;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        String dateString = df.format(date);
        String hint = CommonUtil.getDayLabel(date);
        String dateStr = formatChineseDate(dateString);
        if(CommonUtil.isNotEmpty(dateStr)) {
            text_date.setText(dateStr);
        }else {
            text_date.setText(dateString);
        }
        text_date_hint.setText(hint);
    }
}
