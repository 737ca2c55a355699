/*
 * Hosts a pull-down-to-refresh header above a content view and moves it by changing the header's
 * top margin. The header is inflated and kept hidden by a negative top margin of 50 dp, and any
 * layout given by attribute or setLayout is added under it. onInterceptTouchEvent decides whether
 * a drag belongs to the header, onTouchEvent turns finger movement into margin changes through
 * doMovement, and releasing calls fling, which either starts refresh or animates the header back
 * out of view. A Scroller drives those animations through computeScroll. Separately,
 * dispatchTouchEvent reports coarse up/down scrolling to an optional listener, and the last
 * refresh time is read from and written to preferences under a key that includes the id from
 * setRefreshListener.
 */
package com.netease.railwayticket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.netease.railwayticket.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.PrefsHelper;

/**
 * 页面下拉刷新控件 <br>
 * 可通过 layout 属性设置内容布局
 */
public class RefreshableView extends LinearLayout {

    public static final int ID_MYAWARD = 0;
    public static final int ID_HUOCHE_COUPON = 1;
    public static final int ID_AIR_COUPON = 2;
    public static final int ID_TRAINBYSTATIONMIDWAY = 3;
    public static final int ID_ORDERDETAIL_DAIGOU = 4;
    public static final int ID_ORDERDGRABDETAIL = 5;
    public static final int ID_HUOCHE_SELECTCOUPON = 6;
    public static final int ID_AIR_SELECTCOUPON = 7;
    public static final int ID_TRAINBYSTATION12306 = 8;
    public static final int ID_TRAINBYSTATION = 9;
    public static final int ID_AIRBYSTATION = 10;
    public static final int ID_AIR_SELECTPASSENGER = 11;
    public static final int ID_AIR_SELECTPEISONGADDR = 12;
    public static final int ID_AIR_ORDER_TYPE_SCHEDULED = 13;
    public static final int ID_AIR_ORDER_TYPE_EXPIRED = 14;
    public static final int ID_HUOCHE_ORDER_TYPE_SCHEDULED = 15;
    public static final int ID_HUOCHE_ORDER_TYPE_EXPIRED = 16;
    public static final int ID_HOMEPAGE = 17;
    public static final int ID_AIRORDERDETAIL = 18;
    public static final int ID_AIR_MANAGEPASSENGER = 19;
    public static final int ID_AIR_MANAGEPEISONGADDR = 20;
    public static final int ID_AIR_SPECIAL_TICKET = 21;
    //页面滚动速率补偿率
    private static final float MOVEMENT_FACTOR = 0.3f;
    public static final long ONE_MINUTE = 60000L;
    public static final long ONE_HOUR = 3600000L;
    public static final long ONE_DAY = 86400000L;
    /**
     * Derived lengths: ONE_MONTH is 30 days (2,592,000,000 ms) and ONE_YEAR is twelve of those,
     * 360 days.
     */
    public static final long ONE_MONTH = 30 * ONE_DAY;
    public static final long ONE_YEAR = 12 * ONE_MONTH;

    // 用于存储上次更新时间
    private static final String UPDATED_AT = "updated_at";
    private static int ARROW_UP = 1;
    private static int ARROW_DOWN = 0;
    private String downText;
    private LinearLayout refreshView;
    private ImageView refreshIndicator;
    private TextView refreshHint;
    private TextView refreshTimeView;
    private ProgressBar progressView;
    /**
     * Negative pixel value of 50 dp; a top margin equal to it hides the header completely, and the
     * margin is never allowed below it.
     */
    private int refreshMargetTop;
    private Scroller scroller;
    private boolean isRefreshing = false;
    private String releaseText;
    private String refreshText;
    /**
     * Starts false, so onInterceptTouchEvent takes no gestures until setRefreshEnabled(true) is
     * called.
     */
    private boolean isRefreshEnabled = false;
    /**
     * Tracks which arrow image is showing, so the rotate animation plays only when the direction
     * actually changes.
     */
    private int arrowDirection = ARROW_DOWN;
    private RefreshListener refreshListener;
    private String refreshTimeText;
    /**
     * When non-null, doMovement shows this time instead of the value stored in preferences.
     */
    private Long refreshTime = null;

    private int layoutId = -1;
    private int mId = -1;
    private SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
    private long lastUpdateTime;
    /**
     * Integer.MIN_VALUE marks that no y position has been recorded, and onTouchEvent then just
     * records the position on the next move.
     */
    private int lastY = Integer.MIN_VALUE;
    private int lastX = 0;
    private int touchSlop;

    private boolean isBeingDragged = false;
    /**
     * Compared directly against raw pixel differences, without dp conversion, both in onTouchEvent
     * and handleMotionEvent.
     */
    private static final int DISTANCE_DIP = 6;
    /**
     * 记录上次dispatchTouchEvent 中Y的位置
     */
    private float beginY = 0;
    private View mScorllableView;
    private float scrollY = 0;

    private OnCustomScrollListener mOnCustomScrollListener;

    private boolean isListen = true;

    public static interface Refreshable {
        boolean canFlickDown();
    }

    /**
     * 自定义上下滚动监听类
     */
    public interface OnCustomScrollListener {
        public void onScrollUp();
        public void onScrollDown();
    }


    public void setRefreshTimeVisibility(boolean visibility) {
        refreshTimeView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public interface RefreshListener {
        public void onRefresh(RefreshableView refreshableView);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated and no fields are set, which is why
        // computeScroll also returns early in edit mode.
        if (!isInEditMode()) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RefreshableView,
                    R.attr.refreshableViewStyle, 0);
            if (array != null) {
                int count = array.getIndexCount();
                for (int i = 0; i < count; i++) {
                    int index = array.getIndex(i);
                    switch (index) {
                        // layout 属性
                        case 4:
                            // The layout resource is read only from the attribute at index 4 of
                            // the styleable set; any other attributes are ignored.
                            layoutId = array.getInteger(index, -1);
                            break;

                        default:
                            break;
                    }
                }
            }
            if (array != null)
                array.recycle();
            // init must run before setLayout, because setLayout re-adds the refreshView that init
            // creates.
            init();
            setLayout(layoutId);
        }
    }

    private void init() {
        scroller = new Scroller(getContext());
        if (!isInEditMode()) {
            refreshView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.refresh_item, this, false);
            refreshIndicator = (ImageView) refreshView.findViewById(R.id.indicator);
            refreshIndicator.setImageResource(R.drawable.icon_refresh_down);
            arrowDirection = ARROW_DOWN;
            refreshHint = (TextView) refreshView.findViewById(R.id.refresh_hint);
            refreshTimeView = (TextView) refreshView.findViewById(R.id.refresh_time);
            progressView = (ProgressBar) refreshView.findViewById(R.id.progress);
            // Example: at density 3, 50 dp gives about -150 px, so the header starts 150 px above
            // the top edge.
            refreshMargetTop = -CommonUtils.dip2px(getContext(), 50);
            addView(refreshView);
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            downText = getContext().getString(R.string.refresh_down_text);
            releaseText = getContext().getString(R.string.refresh_release_text);
            refreshText = getContext().getString(R.string.refresh_text);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // mId is still -1 here, so this first reading uses the preference key for id -1 until
            // a later call refreshes it.
            refreshUpdatedAtValue();
        }
    }


    /**
     * 此处为获取第一个状态为滚动状态的控价
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once inflation is finished, so only ScrollView or ListView children present at that
        // point are found; later setLayout content is not searched.
        mScorllableView = getFirstScrllabelView(this);
    }

    /**
     * 收起
     */
    public void finishRefresh() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        // Only a visible or partly visible header is animated back; the refreshing flag is cleared
        // in every case.
        if (lp.topMargin > refreshMargetTop) {
            scroller.startScroll(0, lp.topMargin, 0, refreshMargetTop - lp.topMargin);
            requestLayout();
            invalidate();
        }
        isRefreshing = false;
    }


    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * 保存更新时间
     */
    public void saveRefreshTime() {
        // The key is UPDATED_AT joined with mId, so every refresh id keeps its own time; mId is
        // set by setRefreshListener.
        PrefsHelper.getInstance().putLong(UPDATED_AT + mId, System.currentTimeMillis());
    }

    /**
     * 是否允许刷新
     *
     * @param enabled
     */
    public void setRefreshEnabled(boolean enabled) {
        this.isRefreshEnabled = enabled;
    }

    public void setLayout(int layoutId) {
        // Values of zero or less, including the default -1, leave the current children untouched.
        if (layoutId > 0) {
            this.layoutId = layoutId;
            // Removing everything and re-adding the header first keeps the header as the top child
            // above the new content.
            removeAllViews();
            addView(this.refreshView);
            addView(LayoutInflater.from(getContext()).inflate(layoutId, null));
        }
    }

    public void setRefreshTimeText(String s) {
        this.refreshTimeText = s;
        refreshTimeView.setText(refreshTimeText);
    }

    public void setRefreshTime(Long dateLong) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        refreshTimeText = getContext().getString(R.string.last_update_time) + ":";
        refreshTimeText += CommonUtils.formatTimestamp("" + dateLong, dateFormat);
        refreshTimeView.setText(refreshTimeText);
        this.refreshTime = dateLong;
    }

    private void refreshUpdatedAtValue() {
        lastUpdateTime = PrefsHelper.getInstance().getLong(UPDATED_AT + mId, -1);
        // A stored value of -1, the default when the key is absent, shows "未刷新"; any other value
        // is formatted with the MM月dd日 HH:mm pattern.
        refreshTimeText = lastUpdateTime == -1 ? "未刷新" : "上次刷新: " + formatter.format(new Date(lastUpdateTime));
        refreshTimeView.setText(refreshTimeText);
    }

    public void setDownText(String downText) {
        this.downText = downText;
    }

    public void setReleaseText(String releaseText) {
        this.releaseText = releaseText;
    }

    public void setRefreshText(String refreshText) {
        this.refreshText = refreshText;
    }

    private void doMovement(int moveY) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        // Positive moveY lowers the header with damping and has no lower limit; negative moveY
        // raises it only while it is visible and is clamped so the header never goes above fully
        // hidden.
        if (moveY > 0) {
            lp.topMargin = (int) (lp.topMargin + moveY * MOVEMENT_FACTOR);
            refreshView.setLayoutParams(lp);
            refreshView.invalidate();
            invalidate();
        } else if (moveY < 0 && lp.topMargin > refreshMargetTop) {
            lp.topMargin = lp.topMargin + moveY;
            lp.topMargin = Math.max(lp.topMargin, refreshMargetTop);
            refreshView.setLayoutParams(lp);
            refreshView.invalidate();
            invalidate();
        }
        if (refreshTime != null) {
            setRefreshTime(refreshTime);
        } else {
            refreshUpdatedAtValue();
        }
        refreshIndicator.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        // A top margin above zero means the header has been pulled past its full height, which is
        // the same test fling uses to decide whether releasing starts a refresh.
        if (lp.topMargin > 0) {
            refreshHint.setText(releaseText);
            refreshIndicator.setImageResource(R.drawable.icon_refresh_up);
            if (arrowDirection != ARROW_UP) {
                refreshIndicator.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up));
                arrowDirection = ARROW_UP;
            }
        } else {
            refreshHint.setText(downText);
            refreshIndicator.setImageResource(R.drawable.icon_refresh_down);
            if (arrowDirection != ARROW_DOWN) {
                refreshIndicator.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down));
                arrowDirection = ARROW_DOWN;
            }
        }
    }

    private boolean canScroll() {
        if (mScorllableView instanceof ScrollView) {
            // A ScrollView counts as scrollable upward whenever it is not at its very top.
            if (mScorllableView.getScrollY() != 0) {
                return true;
            } else {
                return false;
            }
        } else if (mScorllableView instanceof ListView) {
            ListView listview = (ListView) mScorllableView;
            // A ListView counts as scrolled when its first visible row is not row 0, or when the
            // first child's top differs from the list's top padding by 3 px or more; an empty list
            // counts as not scrolled.
            if (listview.getChildCount() > 0
                    && (Math.abs(listview.getChildAt(0).getTop()
                    - listview.getListPaddingTop()) >= 3 || listview
                    .getFirstVisiblePosition() != 0)) {
                return true;
            } else {
                return false;
            }
        }
        // A null or other kind of view is treated as being at the top, so pulls can always reach
        // the header.
        return false;
    }

    /**
     * 找到第一个状态为可以滚动的控件
     */
    private View getFirstScrllabelView(ViewGroup parent) {
        // Depth-first search: direct children are checked in order before nested groups, and the
        // first ScrollView or ListView wins.
        if (parent instanceof ScrollView || parent instanceof ListView) {
            return parent;
        } else if (parent.getChildCount() > 0) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ScrollView
                        || child instanceof ListView) {
                    return child;
                } else if (child instanceof ViewGroup) {
                    View view = getFirstScrllabelView((ViewGroup) child);
                    if (view != null) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    public void setTextHintColor(int color) {
        if (refreshHint != null) {
            refreshHint.setTextColor(color);
        }
    }

    public void refresh() {
        refreshIndicator.clearAnimation();
        refreshIndicator.setImageResource(R.drawable.icon_refresh_down);
        arrowDirection = ARROW_DOWN;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        refreshIndicator.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        refreshHint.setText(refreshText);
        // Animates the margin from its current value to 0, so the header rests fully shown while
        // refreshing.
        scroller.startScroll(0, lp.topMargin, 0, 0 - lp.topMargin);
        requestLayout();
        invalidate();
        // The flag is set before the listener runs, so a listener that calls finishRefresh at once
        // leaves the view not refreshing.
        isRefreshing = true;
        if (refreshListener != null)
            refreshListener.onRefresh(this);
    }

    private void fling() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
        // If released beyond a margin of 0 a refresh starts; if released only partly shown the
        // header slides back to hidden; a fully hidden header is left alone.
        if (lp.topMargin > 0) {
            refresh();
        } else if (lp.topMargin > refreshMargetTop) {
            scroller.startScroll(0, lp.topMargin, 0, refreshMargetTop - lp.topMargin);
            requestLayout();
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or when disabled, every event goes to the children.
        if (!isRefreshing && isRefreshEnabled) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
                return true;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    // Touching down while the header is partly shown stops its running animation
                    // and takes the gesture at once, so the user can grab the header
                    // mid-animation.
                    if (lp.topMargin > refreshMargetTop) {
                        if (!scroller.isFinished()) {
                            scroller.abortAnimation();
                        }
                        isBeingDragged = true;
                    } else {
                        isBeingDragged = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int yDiff = Math.abs(y - lastY);
                    int xDiff = Math.abs(x - lastX);
                    // Moves that are mostly horizontal, where the vertical distance is under half
                    // the horizontal one, are left to the children.
                    if (yDiff < (xDiff / 2)) {
                        return false;
                    }
                    if (yDiff > touchSlop) {
                        isBeingDragged = true;
                        // 手指向上滑动
                        if (y - lastY < 0) {
                            // An upward drag is taken only while the header shows, so it can be
                            // pushed back out of view.
                            if (lp.topMargin > refreshMargetTop) {
                                isBeingDragged = true;
                            } else
                                isBeingDragged = false;
                            // 手指向下滑动
                        }  else if (y - lastY > 0) {
                            // A downward drag is taken unless the content can still scroll upward
                            // itself; in that case the content keeps it.
                            if (canScroll()) {
                                isBeingDragged = false;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isBeingDragged = false;
                    break;
            }
            return isBeingDragged;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // The method returns true whatever the base class decides, so this view keeps receiving
        // the rest of every gesture that reaches it.
        super.onTouchEvent(ev);
        int action = ev.getAction();
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY != Integer.MIN_VALUE) {
                    int offsetY = y - lastY;
                    boolean move = true;
                    int[] location = new int[] {
                            0, 0
                    };
                    if (mScorllableView != null) {
                        // move becomes false unless x is greater than the view's width minus its
                        // window x position and y is less than its height minus its scroll offset.
                        mScorllableView.getLocationInWindow(location);
                        if (!(x > (mScorllableView.getWidth() - location[0])
                                && y < (mScorllableView.getHeight() - mScorllableView
                                .getScrollY()))) {
                            move = false;
                        }
                    }
                    // Moves of 6 px or more downward, or more than 2 px upward, are applied;
                    // smaller moves leave lastY unchanged so they add up until one passes the
                    // threshold.
                    if ((offsetY >= DISTANCE_DIP || offsetY < -2) && (isBeingDragged || mScorllableView == null || !move || mScorllableView.getVisibility() != View.VISIBLE)) {
                        doMovement(offsetY);
                        lastY = y;
                    }
                } else {
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like a release, so an interrupted drag still either refreshes
                // or hides the header.
                fling();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (isInEditMode()) {
            return;
        }
        // Each frame copies the scroller's y into the top margin, clamped so the header never goes
        // above fully hidden, and invalidates to request the next frame.
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) refreshView.getLayoutParams();
            lp.topMargin = Math.max(currY, refreshMargetTop);
            refreshView.setLayoutParams(lp);
            refreshView.invalidate();
            invalidate();
        }
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(RefreshListener refreshListener, int refreshableId) {
        this.refreshListener = refreshListener;
        // The id selects which preference key saveRefreshTime and refreshUpdatedAtValue use.
        mId = refreshableId;
    }

    /**
     * 需要实现滚动监听<br/>
     * 判断它需要分发的是上拉还是下拉监听
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isListen) {
            // Runs before normal dispatch and regardless of interception, so listeners hear about
            // scrolling inside the children too.
            handleMotionEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 处理Ev事件传递<br/>
     * 分三种情况事件产生历程<br/>
     * 1.按下, 记录y轴坐标 <br/>
     * 2.移动, 判断y轴移动偏移量,偏移值:手指移动时的y轴的绝对值-按下时y轴的绝对值<br/>
     * 3.松开，不作处理
     *
     * @param ev
     */
    private void handleMotionEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                scrollY = ev.getRawY();
                /** 防止不必要的误判,离上次记录的y坐标大于固定距离再做判断 */
                if ((scrollY - beginY) < -DISTANCE_DIP) {
                    //向上滑动
                    if (mOnCustomScrollListener != null)
                        mOnCustomScrollListener.onScrollUp();
                    beginY = scrollY;
                } else if ((scrollY - beginY) > DISTANCE_DIP) {
                    //向下滑动
                    if (mOnCustomScrollListener != null)
                        mOnCustomScrollListener.onScrollDown();
                    beginY = scrollY;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 设置自定义滚动监听
     *
     * @param listener
     */
    public void setOnCustomScrollListener(OnCustomScrollListener listener) {
        this.mOnCustomScrollListener = listener;
    }



    /**
     * 设置是否打开监听<br/>
     * true为打开 默认打开
     *
     * @param listen
     */
    public void setListenOpen(boolean listen) {
        isListen = listen;
    }



    /**
     * Rounds to the nearest pixel; for example 10 dp at density 3 gives 30.5, truncated to 30.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
