/*
 * Runs the train search home tab: a looping banner carousel above a from/to station picker, a
 * travel date picker and a list of up to three recent routes. onActivityCreated sets up the banner
 * pager and refresh view, restores the date and route from FileCache, then fetches banners. The
 * route, recent routes and date are written back to FileCache whenever they change. The station
 * and date pickers return through onActivityResult under request codes 4096 and 4097, and taps are
 * handled in onClick. bannerHandler message 1 advances the carousel every 5 seconds; onResume
 * starts it, and onPause and finger-down stop it.
 */
package com.netease.railwayticket.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.common.async_http.BaseResponse;
import com.common.async_http.ResponseCallback;
import com.netease.plugin.utils.BundleUtil;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.huoche.activity.DateActivity;
import com.netease.railwayticket.huoche.activity.StationListActivity;
import com.netease.railwayticket.model.Banner;
import com.netease.railwayticket.model.St2StHistoryEntry;
import com.netease.railwayticket.request.HomeBannerRequest;
import com.netease.railwayticket.view.RefreshableView;
import com.netease.railwayticket.view.ViewPager;
import com.zxing.activity.CaptureActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.droidparts.annotation.inject.InjectView;

import unnamed.Analytics;
import unnamed.AppUtils;
import unnamed.BannerClickCallback;
import unnamed.BannerPagerAdapter;
import unnamed.CommonUtils;
import unnamed.FileCache;
import unnamed.JsonMapper;
import unnamed.LocationHelper;
import unnamed.PrefsHelper;
import unnamed.ToastUtil;

public class TabIndexFragment extends BaseFragment implements RefreshableView.RefreshListener {
    /**
     * Recent routes, newest first, capped at three by the query branch of onClick and persisted to
     * ".st2st".
     */
    private List<St2StHistoryEntry> historyEntries = new ArrayList<>();
    /**
     * Route currently shown in the two station fields. It is mutated and saved to ".select" by
     * updateStations, so it must be non-null before that is called; initStations ensures this.
     */
    private St2StHistoryEntry selectedEntry = null;

    /**
     * Located city with the "市" suffix removed, or empty when no location is known; used only to
     * choose the default route.
     */
    private String currentCity = "";
    private BannerPagerAdapter bannerAdapter;
    /**
     * Set while a banner request is in flight so refreshes and setUp cannot start a second
     * request; the response callback clears it.
     */
    private boolean bannerLoading;

    @InjectView(id = R.id.pager, click = false)
    private ViewPager pager;
    @InjectView(id = R.id.refreshview, click = false)
    private RefreshableView mRefreshableView;

    @InjectView(id = R.id.layout_banner, click = false)
    private FrameLayout layout_banner;
    @InjectView(id = R.id.layout_dot, click = false)
    private LinearLayout layout_dot;

    @InjectView(id = R.id.layout_history, click = false)
    private LinearLayout layout_history;

    @InjectView(id = R.id.text_from, click = true)
    private TextView text_from;
    @InjectView(id = R.id.text_to, click = true)
    private TextView text_to;
    @InjectView(id = R.id.text_date, click = false)
    private TextView text_date;
    @InjectView(id = R.id.text_date_hint, click = false)
    private TextView text_date_hint;

    @InjectView(id = R.id.layout_query, click = true)
    private LinearLayout layout_query;
    @InjectView(id = R.id.layout_date, click = true)
    private View layout_date;

    @InjectView(id = R.id.onlyG, click = false)
    private ToggleButton onlyG;
    @InjectView(id = R.id.img_banner_holder, click = true)
    private View img_banner_holder;
    /**
     * Date shown in the date fields and sent to the date picker and the train query.
     */
    private Date selectedDate;
    /**
     * Copy of selectedDate that saveDateHistory serializes to ".trainDateHistory".
     */
    private Date historyDate;
    @InjectView(id = R.id.image_cam, click = true)
    private View image_cam;
    @InjectView(id = R.id.image_change, click = true)
    private ImageView image_change;
    /**
     * Becomes true only at the end of onActivityCreated, so setUp does not refresh banners before
     * the views and adapter exist.
     */
    private boolean created;
    @Override
    public View createView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(activity).inflate(R.layout.activity_index, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the adapter must exist before requestBanners' callback uses it, and
        // initStations must run before any updateStations call, because it creates selectedEntry.
        initBanner();

        Date dt = loadInitialDate();
        showDate(dt);

        initStations();

        setupBannerTouch();

        requestBanners();

        created = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 4097 is the date picker started from layout_date, and 4096 is the station list started
        // from either station field.
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK && intent != null) {
            Date currDate = (Date) intent.getSerializableExtra("date");
            updateDate(currDate);
        } else if (requestCode == 4096 && resultCode == Activity.RESULT_OK && intent != null) {
            // The index echoes the one sent in onClick: 0 means the origin field was picked and 1
            // the destination; any other value is ignored. The untouched field's current text is
            // saved alongside the new pick.
            int index = intent.getIntExtra("index", -1);
            if (index == 0) {
                String location = intent.getStringExtra("selectCity");
                text_from.setText(location);
                updateStations(location, text_to.getText().toString().trim());
            } else if (1 == index) {
                String location = intent.getStringExtra("selectCity");
                text_to.setText(location);
                updateStations(text_from.getText().toString().trim(), location);
            }
        }
    }

    /**
     * Pauses auto-scroll while a finger is down on the banner and restarts the 5 second countdown
     * on release or cancel, so a manual swipe is not followed at once by an automatic one.
     */
    private void setupBannerTouch() {
        pager.setOnCustomTouchListener(new ViewPager.CustomTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        bannerHandler.removeMessages(1);
                        bannerHandler.sendEmptyMessageDelayed(1, 5000);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        bannerHandler.removeMessages(1);
                        break;
                }
            }
        });
    }

    private void initBanner() {
        // The banner area is sized to the full screen width and to the placeholder drawable's
        // intrinsic height.
        Drawable drawable = getResources().getDrawable(R.drawable.banner_holder);
        int width = getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, drawable.getIntrinsicHeight());
        if (layout_banner != null) layout_banner.setLayoutParams(params);

        bannerAdapter = new BannerPagerAdapter(activity, pager);
        bannerAdapter.setDotContainer(layout_dot);
        pager.setAdapter(bannerAdapter);

        mRefreshableView.setRefreshEnabled(true);
        mRefreshableView.setRefreshListener(this, 17);

        bannerAdapter.setListener(new BannerClickCallback() {
            @Override
            public void onImageLoaded() {
                // The placeholder image is hidden once the adapter reports a loaded banner image.
                if (img_banner_holder.getVisibility() == View.VISIBLE) img_banner_holder.setVisibility(View.GONE);
            }
        });
    }

    private void initStations() {
        BDLocation bdLocation = LocationHelper.getInstance().getLastLocation();
        // A city is used only when the last location and its city name are both non-empty;
        // otherwise currentCity is reset to empty.
        if (CommonUtils.isNotEmpty(bdLocation) && CommonUtils.isNotEmpty(bdLocation.getCity())) {
            currentCity = bdLocation.getCity().replaceAll("市", "");
        } else {
            currentCity = "";
        }
        historyEntries = loadHistoryEntries();
        selectedEntry = loadSelectedEntry();
        // With no saved route, a default is chosen: located 上海 gives 上海 to 北京, a located city that
        // has a station code goes to 上海, and anything else gives 北京 to 上海. A fresh entry is then
        // created for updateStations to fill.
        if (selectedEntry == null) {
            if (CommonUtils.isNotEmpty(currentCity)) {
                if ("上海".equals(currentCity)) {
                    text_from.setText("上海");
                    text_to.setText("北京");
                } else if (CommonUtils.isNotEmpty(AppUtils.getStationCode(currentCity))) {
                    text_from.setText(currentCity);
                    text_to.setText("上海");
                } else {
                    text_from.setText("北京");
                    text_to.setText("上海");
                }
            } else {
                text_from.setText("北京");
                text_to.setText("上海");
            }
            selectedEntry = new St2StHistoryEntry();
        } else {
            text_from.setText(selectedEntry.getFrom());
            text_to.setText(selectedEntry.getTo());
        }
        // Saves whatever route ended up in the fields, so the default route is persisted on first
        // launch too.
        updateStations(text_from.getText().toString().trim(), text_to.getText().toString().trim());

        refreshHistoryViews();
    }

    /**
     * A null date is ignored. Otherwise this updates selectedDate and the saved date history,
     * refreshes both labels and pushes the date, formatted yyyyMMdd, to AppContext, where the
     * hotel banner reads it.
     */
    private void updateDate(Date currDate) {
        if (currDate != null) {
            selectedDate = currDate;
            historyDate = selectedDate;
            saveDateHistory();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String dateString = sdf.format(currDate);
            String dateHint = CommonUtils.getDateLabel(currDate);
            String dateShort = formatShortDate(dateString);
            if (CommonUtils.isNotEmpty(dateShort)) {
                text_date.setText(dateShort);
            } else {
                text_date.setText(dateString);
            }
            text_date_hint.setText(dateHint);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            String toStation = sdf2.format(selectedDate);
            AppContext.getInstance().setStationCode(toStation);
        }
    }

    private void saveHistoryEntries() {
        String jsonString = JsonMapper.getInstance().toJson(historyEntries);
        // Nothing is written when serialization yields an empty string; the same guard appears in
        // saveDateHistory and updateStations.
        if (!CommonUtils.isEmpty(jsonString)) FileCache.saveText(jsonString, ".st2st", true);
    }

    private void saveDateHistory() {
        String jsonString = JsonMapper.getInstance().toJson(historyDate);
        if (!CommonUtils.isEmpty(jsonString)) FileCache.saveText(jsonString, ".trainDateHistory", true);
    }

    private void updateStations(String startCity, String goalCity) {
        // Stores the arguments exactly as given; callers pass trimmed text, except the swap
        // animation, which passes the raw field text.
        selectedEntry.setFrom(startCity);
        selectedEntry.setTo(goalCity);
        String jsonStr = JsonMapper.getInstance().toJson(selectedEntry);
        if (!CommonUtils.isEmpty(jsonStr)) FileCache.saveText(jsonStr, ".select", true);
    }

    /**
     * Returns null when the file is empty or parsing throws, which makes initStations fall back to
     * a default route.
     */
    private St2StHistoryEntry loadSelectedEntry() {
        try {
            String jsonStr = FileCache.readText(".select");
            if (!CommonUtils.isEmpty(jsonStr)) return JsonMapper.getInstance().fromJson(jsonStr, St2StHistoryEntry.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty list when nothing is stored, so callers never get null from this method.
     */
    private ArrayList<St2StHistoryEntry> loadHistoryEntries() {
        ArrayList<St2StHistoryEntry> items = new ArrayList<St2StHistoryEntry>();
        String jsonStr = FileCache.readText(".st2st");
        return !CommonUtils.isEmpty(jsonStr) ? (ArrayList<St2StHistoryEntry>) JsonMapper.getInstance().fromJsonList(jsonStr, ArrayList.class, St2StHistoryEntry.class) : items;
    }

    @SuppressLint("InflateParams")
    private void refreshHistoryViews() {
        // Rebuilds the rows from scratch and hides the whole recent-routes section when the list
        // is empty.
        layout_history.removeAllViews();
        ((Activity) activity).findViewById(R.id.history_layout).setVisibility(historyEntries.size() > 0 ? View.VISIBLE : View.GONE);
        for (St2StHistoryEntry entry : historyEntries) {
            TextView text = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_history, null);
            text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 30)));
            text.setText(entry.getFrom().trim() + " — " + entry.getTo().trim());
            // Each row carries its entry as the tag, which is how onClick tells a history row
            // apart from the named views.
            text.setOnClickListener(this);
            text.setTag(entry);
            layout_history.addView(text);
        }
    }

    private Date loadInitialDate() {
        // Uses the stored date if one parses; otherwise it uses tomorrow at the current time of
        // day.
        Date date = null;
        String jsonStr = FileCache.readText(".trainDateHistory");
        if (!CommonUtils.isEmpty(jsonStr)) {
            date = JsonMapper.getInstance().fromJson(jsonStr, Date.class);
        }
        if (date == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            date = calendar.getTime();
        }
        return date;
    }

    private void showDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        // When CommonUtils.daysBetweenDates reports a positive gap between the given date and now,
        // the date is replaced with tomorrow before it is shown. Unlike updateDate, nothing is
        // persisted here.
        if (CommonUtils.daysBetweenDates(date, calendar.getTime()) > 0) {
            calendar.add(Calendar.DATE, 1);
            date = calendar.getTime();
        }
        selectedDate = date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateString = sdf.format(date);
        String dateHint = CommonUtils.getDateLabel(date);
        String dateShort = formatShortDate(dateString);
        if (CommonUtils.isNotEmpty(dateShort)) {
            text_date.setText(dateShort);
        } else {
            text_date.setText(dateString);
        }
        text_date_hint.setText(dateHint);
    }

    /**
     * Parses the yyyy-MM-dd string and reformats it as MM月dd日. On a parse failure it returns an
     * empty string, and both callers then show the full yyyy-MM-dd text instead.
     */
    private String formatShortDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        return sdf2.format(date);
    }

    @Override
    public void onClick(final View view) {
        // Named views are matched by identity first; the tag is checked last, for history rows
        // only.
        final Object object = view.getTag();
        if (view == image_cam) {
            startActivity(new Intent(activity, CaptureActivity.class));
            Analytics.logEvent("saoyisao");
        } else if (view == img_banner_holder) {
            // A tap on the banner placeholder retries the banner request.
            onRefresh(mRefreshableView);
        } else if ((view == text_from || view == text_to)) {
            Intent intent = new Intent(activity, StationListActivity.class);
            String from = text_from.getText().toString();
            String to = text_to.getText().toString();
            intent.putExtra("from", from);
            intent.putExtra("to", to);
            intent.putExtra("index", view == text_from ? 0 : 1);
            startActivityForResult(intent, 4096);
            Analytics.logEvent("QiangHuoChePiao");

            // The tapped field is disabled for one second to stop a double tap from opening two
            // station lists. The re-enable runnable is posted rather than sent as message 1, so
            // removeMessages(1) in onPause does not cancel it.
            view.setClickable(false);
            bannerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, 1000);
        } else if (view == layout_date) {
            Intent intent = new Intent(activity, DateActivity.class);
            // saleDays is sent only when both stored limits exist, as one more than
            // CommonUtils.daysBetweenStrings reports for them.
            String start = PrefsHelper.getInstance().getString("s.otherMindate");
            String end = PrefsHelper.getInstance().getString("s.otherMaxdate");
            if(CommonUtils.isNotEmpty(start) && CommonUtils.isNotEmpty(end)){
                intent.putExtra("saleDays", CommonUtils.daysBetweenStrings(end, start, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())) + 1);
            }
            intent.putExtra("date", selectedDate);
            startActivityForResult(intent, 4097);
        } else if (view == image_change) {
            String from = text_from.getText().toString();
            String to = text_to.getText().toString();
            if (!CommonUtils.isEmpty(from) && !CommonUtils.isEmpty(to)) {
                int[] fromLoc = new int[2];
                int[] toLoc = new int[2];
                text_from.getLocationOnScreen(fromLoc);
                text_to.getLocationOnScreen(toLoc);

                // Moves the origin label so its right edge lands on the destination's right edge.
                // For example, origin at x=100 width 80 and destination at x=300 width 60 give
                // 300+60-80-100 = 180, taking the right edge from 180 to 360.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, toLoc[0] + text_to.getWidth() - text_from.getWidth() - fromLoc[0], 0, 0);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(500);
                translateAnimation.setInterpolator(new OvershootInterpolator());
                // Only the origin animation has a listener; both animations last 500 ms, so its
                // end stands for the whole swap. The query button is disabled until the swap
                // completes.
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        layout_query.setEnabled(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // fillAfter keeps the labels at their moved positions until this posted
                        // runnable clears both animations and swaps the texts, so the labels snap
                        // back already holding each other's text.
                        text_from.post(new Runnable() {
                            @Override
                            public void run() {
                                text_from.clearAnimation();
                                text_to.clearAnimation();

                                String from = text_from.getText().toString();
                                String to = text_to.getText().toString();

                                text_from.setText(to);
                                text_to.setText(from);
                                layout_query.setEnabled(true);
                                updateStations(to, from);
                                // Here from is the old origin, which is now the destination.
                                if (CommonUtils.isNotEmpty(from)) AppContext.getInstance().setStationName(from);
                            }
                        });
                    }
                });
                text_from.startAnimation(translateAnimation);

                // Moves the destination label so its left edge lands on the origin's old left
                // edge.
                translateAnimation = new TranslateAnimation(0, fromLoc[0] - toLoc[0], 0, 0);
                translateAnimation.setFillAfter(true);
                translateAnimation.setDuration(500);
                translateAnimation.setInterpolator(new OvershootInterpolator());
                text_to.startAnimation(translateAnimation);

                Animation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(250);
                image_change.startAnimation(rotate);
            }
        } else if (view == layout_query) {
            // The date is saved before validation, so it is kept even when the query is rejected.
            historyDate = selectedDate;
            saveDateHistory();
            String from = text_from.getText().toString();
            if (CommonUtils.isEmpty(from)) {
                ToastUtil.showToast(activity, "请选择出发地");
            } else {
                String to = text_to.getText().toString();
                if (CommonUtils.isEmpty(to)) {
                    ToastUtil.showToast(activity, "请选择目的地");
                } else {
                    // The route is saved before the same-station check, so an identical pair is
                    // still persisted.
                    updateStations(text_from.getText().toString().trim(), text_to.getText().toString().trim());
                    if (from.equals(to)) {
                        ToastUtil.showToast(activity, "出发地和目的地不可相同");
                    } else {
                        St2StHistoryEntry entry = new St2StHistoryEntry();
                        entry.setFrom(from);
                        entry.setTo(to);
                        while (historyEntries.contains(entry)) historyEntries.remove(entry);
                        historyEntries.add(0, entry);
                        if (historyEntries.size() > 3) {
                            historyEntries = historyEntries.subList(0, 3);
                        }
                        saveHistoryEntries();
                        refreshHistoryViews();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", from);
                        bundle.putString("to", to);
                        bundle.putSerializable("date", selectedDate);
                        bundle.putBoolean("onlyG", onlyG.isChecked());
                        // The query screen is opened by URL, and the route, date and the onlyG
                        // toggle are passed in a Bundle.
                        BundleUtil.startActivityByUrl(activity, "train163://querytrain", bundle);
                        Analytics.logEvent("query_station_button");
                    }
                }
            }
        } else if (object != null && object instanceof St2StHistoryEntry) {
            // A recent route fills both fields with trimmed text, saves it as the current route
            // and plays a short 100 ms scale animation on both labels.
            St2StHistoryEntry entry = (St2StHistoryEntry) object;
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale);
            animation.setDuration(100);
            text_from.startAnimation(animation);
            text_to.startAnimation(animation);
            text_from.setText(entry.getFrom().trim());
            // The destination is what the hotel banner reads as the station name.
            AppContext.getInstance().setStationName(entry.getTo().trim());
            text_to.setText(entry.getTo().trim());
            updateStations(entry.getFrom().trim(), entry.getTo().trim());
            text_to.requestLayout();
            Analytics.logEvent("recent_query_item");
        }
    }

    @Override
    public void setUp() {
        super.setUp();

        // Banners are refreshed each time setUp runs after creation; before that,
        // onActivityCreated makes the first request itself.
        if (created) {
            onRefresh(mRefreshableView);
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler bannerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (bannerAdapter == null || bannerAdapter.getCount() <= 0) return;

            int targetItem = pager.getCurrentItem() + 1;

            // Page 5000 triggers an unanimated jump back to a lower page showing the same banner.
            // With 3 banners, 5000 % 3 = 2, plus 100 * 3 gives 302, and 302 % 3 is also 2.
            if (targetItem == 5000) {
                // jump back to the middle of the looping range without animation
                int bannerCount = bannerAdapter.getBannerCount();
                int offsetPages = 100;
                targetItem = (bannerCount != 0 ? targetItem % bannerCount : 300) + offsetPages * bannerCount;

                pager.setCurrentItem(targetItem, false);

                // Both branches remove any pending message before scheduling one, so at most one
                // advance stays queued.
                bannerHandler.removeMessages(1);
                bannerHandler.sendEmptyMessageDelayed(1, 5000);
            } else {
                pager.setCurrentItem(targetItem, true);

                bannerHandler.removeMessages(1);
                bannerHandler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };

    @Override
    public void onRefresh(RefreshableView refreshableView) {
        // While a request is already running, the pull gesture is just finished; the running
        // request will refresh the banners.
        if (bannerLoading) {
            refreshableView.finishRefresh();
        } else {
            requestBanners();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        // Auto-scroll restarts on every resume after onPause removed it.
        bannerHandler.removeMessages(1);
        bannerHandler.sendEmptyMessageDelayed(1, 5000);
        Calendar calendar = Calendar.getInstance();
        // Today's midnight is the cutoff: a missing date, or one before today, is moved to
        // tomorrow through updateDate, which also saves it.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (selectedDate == null || selectedDate.before(calendar.getTime())) {
            calendar.add(Calendar.DATE, 1);
            updateDate(calendar.getTime());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scroll while the fragment is not visible.
        bannerHandler.removeMessages(1);
    }

    private void requestBanners() {
        // Requests are not stacked: a call while one is in flight does nothing.
        if (!bannerLoading) {
            bannerLoading = true;
            HomeBannerRequest request = new HomeBannerRequest();
            request.StartRequest(new ResponseCallback() {

                @Override
                public void onResponse(BaseResponse msg) {
                    bannerLoading = false;
                    mRefreshableView.finishRefresh();
                    ArrayList<Banner> dataList = null;
                    if (msg.isSuccess()) {
                        HomeBannerRequest.HomeBannerResponse response = (HomeBannerRequest.HomeBannerResponse) msg;
                        // Success with at least one banner shows the pager; an empty list or a
                        // failed response shows the placeholder instead.
                        if (response.getObject() != null && response.getObject().length > 0) {
                            pager.setVisibility(View.VISIBLE);
                            layout_dot.setVisibility(View.VISIBLE);
                            // The page dots are hidden when there is only one banner.
                            if (response.getObject().length <= 1) layout_dot.setVisibility(View.GONE);
                            Banner[] banners = response.getObject();
                            dataList = new ArrayList<Banner>();
                            for (Banner banner : banners) {
                                dataList.add(banner);
                            }
                            bannerAdapter.setBanners(dataList);
                            // Starting at 100 times the banner count leaves room to swipe
                            // backwards, and page 0 of the data is shown first. Auto-scroll
                            // restarts from there.
                            pager.setCurrentItem(dataList.size() * 100);
                            bannerHandler.removeMessages(1);
                            bannerHandler.sendEmptyMessageDelayed(1, 5000);
                        } else {
                            img_banner_holder.setVisibility(View.VISIBLE);
                            pager.setVisibility(View.GONE);
                            layout_dot.setVisibility(View.GONE);
                        }
                    } else {
                        img_banner_holder.setVisibility(View.VISIBLE);
                        pager.setVisibility(View.GONE);
                        layout_dot.setVisibility(View.GONE);
                    }
                    // With no banners, the pager's parent takes the placeholder's height.
                    if (dataList == null || dataList.size() == 0)
                        ((View) pager.getParent()).getLayoutParams().height = img_banner_holder.getLayoutParams().height;
                }
            });
        }
    }
}
