/*
 * Vertical wheel picker that shows visibleCount rows of item text and treats the middle row as the
 * selection. initItemViews builds visibleCount + 1 reusable CustomText rows plus the mark view.
 * Drags, flings and snap animations only add to movementOffset, and layoutChildrenViews turns that
 * offset into row positions and a new lastTopIndex, the item shown in the top row. adjustOffset
 * then scrolls so that one row lines up with the middle slot, and reports that row through
 * changeSelection. With loop on, indices wrap modulo the item count; otherwise rows past either
 * end stay blank and are pulled back.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.netease.railwayticket.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;

public class SelectorView extends ViewGroup{

    /**
     * Called from changeSelection with the new index, which is always inside the item list.
     */
    public static interface SelectionChangedListener {
        void onSelectionChanged(SelectorView selector, int selection);
    }

    private static final int DEFAULT_VISIBLE_COUNT = 5;

    /**
     * Drives both the fling and the snap-back animation; computeScroll reads it on each frame.
     */
    private Scroller scroller;
    private int minimumVelocity;
    private int maximumVelocity;
    /**
     * Last Y seen by the touch handlers, or during an animation the scroller's last Y, so each
     * step adds only the difference to movementOffset.
     */
    private float startMotionY;
    private boolean isBeingDragged = false;
    private VelocityTracker velocityTracker;
    /**
     * Pixels scrolled since the last layout pass; positive moves the rows down.
     * layoutChildrenViews applies it and then clears it.
     */
    private float movementOffset;
    private int visibleCount = DEFAULT_VISIBLE_COUNT;
    /**
     * Height of one row, set in onMeasure; every position calculation assumes rows of exactly this
     * height.
     */
    private int itemHeight;
    /**
     * Item index shown in the top row; the selection is this plus visibleCount / 2. Without loop
     * it can be negative or past the end while the list is overscrolled.
     */
    private int lastTopIndex;
    private View markView = null;
    private int defaultItemHeight;
    private int defaultItemWidth;

    private SelectionChangedListener selectionListener;

    protected List<String> items = new ArrayList<String>();
    protected List<CustomText> contentViews = new ArrayList<CustomText>();

    /**
     * Stays -1 until items are set, and is only ever changed to an in-range index.
     */
    private int selection = -1;
    private int textSize = 0;
    private float defaultTextSize = 16;
    /**
     * loop is the effective state, loopEnabled the requested one; initItemViews sets loop from
     * loopEnabled and the item count.
     */
    private boolean loop = true;
    private boolean loopEnabled = true;

    /**
     * Drag multipliers: normal travel, and stronger damping while the middle row is past either
     * end of the list.
     */
    private float scaleNormal = 0.8f;
    private float scaleForce = 0.5f;
    private ColorStateList textColor;

    public SelectorView(Context context){
        super(context);
        init();
    }
    
    public SelectorView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectorView, defStyle, 0);
        if(a != null) {
            final int N = a.getIndexCount();
            for( int i =0;i < N; i++){
                int attr = a.getIndex(i);
                // 0: visibleCount, 1: loop, 2: textSize, 3: textColor
                switch(attr){
                case 0:
                    visibleCount = a.getInteger(attr, DEFAULT_VISIBLE_COUNT);
                    break;
                case 1:
                    loopEnabled = loop = a.getBoolean(attr, loop);
                    break;
                case 2:
                    textSize = a.getDimensionPixelSize(attr, textSize);
                    break;
                case 3:
                    textColor = a.getColorStateList(attr);
                    break;
                }
            }
        }
        if(a != null){
            a.recycle();
        }
        init();
    }

    public SelectorView(Context context, AttributeSet attrs){
        this(context,attrs, R.attr.selectorViewStyle);
    }

    public List<String> getItems() {
    	return items;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it show on the next layout; an
     * empty list is accepted, giving rows with no text and no selection.
     */
    public void setItems(List<String> items) {
    	if(items != null){
	        this.items = items;
	        initItemViews(false);
			invalidate();
    	}
    }

    /**
     * Refills the current list in place, which is the caller's list if one was given to
     * setItems(List); an empty array is ignored and the old items stay.
     */
    public void setItems(String[] items) {
    	if(items != null && items.length >0 ){
    		this.items.clear();
    		for(String text : items){
    			this.items.add(text);
    		}
	        initItemViews(false);
			invalidate();
    	}
    }

    /**
     * focusSet makes the listener fire for item 0 even when it was already the selection.
     */
    public void setItems(List<String> items,boolean focusSet) {
    	if(items != null){
	        this.items = items;
	        initItemViews(focusSet);
			invalidate();
    	}
    }

    public void setItems(String[] items,boolean focusSet) {
    	if(items != null && items.length >0 ){
    		this.items.clear();
    		for(String text : items){
    			this.items.add(text);
    		}
	        initItemViews(focusSet);
			invalidate();
    	}
    }
    
    /**
     * Rebuilds the rows because their number is visibleCount + 1; the selection resets to item 0.
     */
    public void setVisibleCount(int count){
        visibleCount = count;
        initItemViews(false);
        invalidate();
    }
    
    public SelectionChangedListener getSelectionListener() {
        return selectionListener;
    }

    public void setSelectionListener(SelectionChangedListener listener) {
        this.selectionListener = listener;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Shared by both constructors after attributes are read; the default mark view made here joins
     * the hierarchy only when initItemViews runs.
     */
    private void init(){
        scroller = new Scroller(getContext());
        setWillNotDraw(false);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        defaultItemHeight = CommonUtils.dpToPx(getContext(), 40);
        defaultItemWidth = CommonUtils.dpToPx(getContext(), 40);
        movementOffset = 0;
        lastTopIndex = 0;
        
        ImageView image = new ImageView(getContext());
        image.setImageDrawable(getResources().getDrawable(R.drawable.bet_selector_mark_bar));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        markView = image;
    }

    /**
     * With no items the flag is only stored and takes effect on the next initItemViews.
     */
    public void setLoop(boolean value) {
        loopEnabled = value;
        loop = value;
        if(items != null && items.size() > 0) {
            initItemViews(false);
            invalidate();
        }
    }

    /**
     * Every call discards the old rows and, when items exist, resets the selection to item 0.
     */
    private void initItemViews(boolean focusSet) {
        contentViews.clear();
        removeAllViews();
        // Looping needs at least as many items as visible rows; with fewer, loop stays off even
        // when enabled.
        loop = loopEnabled && items.size() >= getVisibleCount();
        
        // One spare row fills the gap at the bottom while the rows sit between whole positions.
        int count = getVisibleCount() +1;

        for(int i = 0; i < count; i++){
            CustomText view = new CustomText(getContext());
            view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            int paddingh = CommonUtils.dpToPx(getContext(), 5);
            view.setPadding(paddingh, 0, paddingh, 0);
            if(textColor != null)
                view.setTextColor(textColor);
            contentViews.add(view);
            addView(view);
        }

        // Added after the rows so it draws on top of them.
        if(markView != null){
            addView(markView);
        }
        if(items.size() > 0){
            setSelection(0, focusSet);
        }
    }
    
    public View getMarkView() {
        return markView;
    }

    /**
     * A null view is ignored and the current mark is kept.
     */
    public void setMarkView(View markView) {
        if(markView != null){
            if(this.markView != null){
                removeView(this.markView);
            }
            this.markView = markView;
            addView(markView);
        }
    }
    
    public void setMarkRes(int resid){
        ImageView image = new ImageView(getContext());
        image.setImageResource(resid);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        setMarkView(image);
    }
    
    private int getVisibleCount() {
        return visibleCount;
    }

    /**
     * Out-of-range values are ignored. Example: visibleCount 5 and selection 0 give lastTopIndex
     * -2; with loop and 10 items it wraps to 8, otherwise the top two rows stay blank.
     */
    public void setSelection(int selection, boolean focusSet) {
        if(selection >= 0 && selection < items.size()){
            // Stacks the rows from y 0 and drops any pending offset or animation, so the new
            // lastTopIndex lines up with whole rows.
            resetLayout();  
            changeSelection(selection, focusSet);
            lastTopIndex = selection - getVisibleCount() / 2;
            if(loop){
                lastTopIndex = (lastTopIndex + items.size()) % items.size();
            }
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        invalidate();
    }

    /**
     * Uses each row's current height; before the first layout these are 0, so the rows stay at y 0
     * until layoutChildrenViews places them.
     */
    private void resetLayout() {
        movementOffset = 0;
        scroller.forceFinished(true);
        int top = 0;
        for (CustomText view : contentViews) {
            int height = view.getBottom() - view.getTop();
            view.layout(view.getLeft(), top, view.getRight(), top + height);
            top += height;
        }
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Item index in the middle row, derived from lastTopIndex; without loop it falls outside
     * 0..size-1 when the list is pulled past an end, which callers treat as overrange.
     */
    private int getSelectionInternal() {
        int index = -1;
        if(items.size() == 0){
            return index;
        }
        else{
            index = getVisibleCount() / 2 + lastTopIndex;
            if(loop){
                while(index < 0){
                    index += items.size();
                }
                index %= items.size();
            }
            return index;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onMotionEvent will be called and we do the actual
         * scrolling there.
         */

        /*
         * Shortcut the most recurring case: the user is in the dragging state
         * and he is moving his finger. We want to intercept this motion.
         */
        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && (isBeingDragged)) {
            return true;
        }
        if(!canScroll()){
            isBeingDragged = false;
            return false;            
        }
        final float y = ev.getY();
        switch(action){
        case MotionEvent.ACTION_MOVE:
            isBeingDragged = true;
            break;
        case MotionEvent.ACTION_DOWN:
            startMotionY = y;
            // A touch that lands while a fling or snap is still running is taken at once, so it
            // can stop the animation.
            isBeingDragged = scroller.isFinished() ? false : true;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            isBeingDragged = false;
            break;
        }
        return isBeingDragged;
    }

    /**
     * Snaps the rows to whole positions. offset is how far the top row has scrolled above y 0:
     * under half a row it scrolls back down, at half or more it scrolls up to the next row.
     * Example with itemHeight 40 and top row at -25: offset 25 becomes -15 and the middle index
     * grows by one.
     */
    private void adjustOffset() {
        if(items.size() <= 0)
            return;
        movementOffset = 0;
        CustomText firstView = contentViews.get(0);
        int index = getSelectionInternal();
        int offset = -firstView.getTop();
        if(offset >= itemHeight / 2 && offset < itemHeight){
            offset -= itemHeight;
            index++;
            if(loop)
                index %= items.size();
        }
        else if(offset <= 0 || offset >= itemHeight / 2)
            offset = 0;
        // Past an end without loop, whole rows are added so the first or last item returns to the
        // middle: index -2 adds -80 with itemHeight 40, moving the rows up two places.
        if(index < 0){
            offset += index * itemHeight;
        }
        if(index >= items.size()){
            offset += (index - items.size() +1) * itemHeight;
        }
        if(offset != 0){
            int top = firstView.getTop();
            // The scroller starts from the top row's y, and computeScroll feeds each change into
            // movementOffset.
            startMotionY = top;
            scroller.startScroll(0, top, 0, offset);
            invalidate();
        }
        // An out-of-range index changes nothing here; the selection is reported once the snap ends
        // and computeScroll calls this again.
        changeSelection(index, false);
    }

    @Override       
    public boolean onTouchEvent(MotionEvent ev) {

        if(!canScroll())
            return false;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        final int action = ev.getAction();
        final float y = ev.getRawY();
        // overrange is taken from the position before this event and holds for the whole event.
        final int index = getSelectionInternal();
        boolean overrange = index >= 0 && index <items.size() ? false : true;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            startMotionY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = y - startMotionY;
            isBeingDragged = true;
            // Damped more past an end, so the list resists being pulled further out.
            if(overrange){
                deltaY *= scaleForce;
            }
            else{
                deltaY *= scaleNormal;
            }
            // Moves under one pixel leave startMotionY unchanged, so they add up over later
            // events.
            if(Math.abs(deltaY) >= 1){
                startMotionY = y;
                movementOffset += deltaY;
                requestLayout();
            }
            break;
        case MotionEvent.ACTION_UP:
            // Velocity in pixels per second, capped at the system's maximum fling velocity.
            velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
            float velocityY = velocityTracker.getYVelocity();
            startMotionY = y;
            isBeingDragged = false;
            // Slow releases, and releases past an end, snap instead of flinging.
            if ((Math.abs(velocityY) > minimumVelocity) && !overrange) {
                fling((int) velocityY);
            }
            else{
                adjustOffset();
            }
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            isBeingDragged = false;
            adjustOffset();
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        }
        return true;
    }

    private void fling(int velocityY) {
        // The y range is unbounded: the fling runs until the scroller stops, or until
        // layoutChildrenViews stops it at a list end.
        scroller.fling(0, (int)startMotionY, 0, velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // During an animation each frame adds the scroller's step to movementOffset; once the
        // scroller is idle and no drag is active it snaps, which also reports a pending selection.
        if (scroller.computeScrollOffset()) {
            float offset = scroller.getCurrY() - startMotionY;
            startMotionY = scroller.getCurrY();
            movementOffset += offset;
            requestLayout();
        }
        else if(!isBeingDragged){
            adjustOffset();
        }
    }

    /**
     * Turns movementOffset into a new lastTopIndex and row positions, then fills each row with its
     * item text.
     */
    private void layoutChildrenViews() {
        final int count = items.size();
        if (count == 0) {
            return;
        }
        int top = contentViews.get(0).getTop() + (int)movementOffset;

        // Rows moved down: every row that came in above the view counts. Example: itemHeight 40,
        // top row at -30 and offset 45 give top 15, so lastTopIndex drops by ceil(15/40) = 1 and
        // the top later becomes -25.
        if(movementOffset >= 0){
            if(top > 0){
                lastTopIndex -= (int)Math.ceil((float) top / itemHeight);
            }
        }
        else{
            // Rows moved up: count the rows now fully above y 0. Example: top -90 with itemHeight
            // 40 gives 1 + 50 / 40 = 2 rows, and the top then becomes -10.
            if(top + itemHeight <= 0){
                lastTopIndex++;
                lastTopIndex += Math.floor((0 - (top + itemHeight)) / itemHeight);
            }
        }
        if(loop){
            while(lastTopIndex < 0)
                lastTopIndex += count;
            lastTopIndex %= count;
        }
        // Keeps the top row within (-itemHeight, 0], so the visibleCount + 1 rows cover the view.
        while(top > 0)
            top -= itemHeight;
        while(top <= -itemHeight)
            top += itemHeight;
        int index = lastTopIndex;
        final int l = 0;
        final int r = l + getMeasuredWidth();

        for (CustomText view : contentViews) {
            int b = top + itemHeight;
            view.layout(l, top, r, b);
            // Rows outside the list, which only occur without loop, keep this blank.
            view.setText(" ");
            if(loop){
                index = index % count;
            }
            if(index >= 0 && index < items.size()){
                view.setText(items.get(index));
            }
            index++;
            top += itemHeight;
        }
        // Child visibleCount / 2 always sits in the middle slot, so it gets the highlight colour.
        int index0 = getVisibleCount() / 2;
        contentViews.get(index0).setTextColor(getResources().getColor(R.color.black));
        if(markView != null){
            top = getVisibleCount() / 2 * itemHeight;
            markView.layout(l, top, r, top + itemHeight);
        }
        // If a fling or snap has carried the list past an end and is still moving outward, it is
        // stopped and snapped back; during a drag the overscroll is left to the damping.
        index = getSelectionInternal();
        
        boolean upfix = (index < 0 && movementOffset > 0) ? true : false;
        boolean downfix = (index >= items.size() && movementOffset < 0) ? true : false;
        movementOffset = 0;
        if(upfix || downfix){
            if(!isBeingDragged){
                scroller.forceFinished(true);
                adjustOffset();
            }
        }
    }

    private void changeSelection(int index, boolean focusSet) {
        // focusSet forces the callback even when the index is unchanged; out-of-range indices are
        // ignored.
        if(index >= 0 && index < items.size() && (focusSet || selection != index)){
            selection = index;
            if(selectionListener != null) {
                selectionListener.onSelectionChanged(this, selection);
            }
        }
    }
    
    /**
     * Tells if the contents can be scrolled.
     */
    private boolean canScroll() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The given bounds are ignored; positions come from itemHeight, which onMeasure computes.
        layoutChildrenViews();
    }

    private void measureItemChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams lp = child.getLayoutParams();

        int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft()
                + getPaddingRight(), lp.width);
        // Each row is exactly one itemHeight tall; its width follows WRAP_CONTENT within the
        // parent's width minus padding.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int visibleCount = getVisibleCount();
        
        // Returning here keeps the division by visibleCount below from dividing by zero.
        if(visibleCount == 0){
            setMeasuredDimension(0, 0);
            return;
        }        
        
        // Example: EXACTLY 203 px, no padding and 5 rows give itemHeight 40 and a measured height
        // of 200, so the remainder pixels are dropped; AT_MOST also caps a row at the 40 dp
        // default.
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        
        if (modeHeight == MeasureSpec.UNSPECIFIED) {
            itemHeight = defaultItemHeight;
        }
        else if(modeHeight == MeasureSpec.AT_MOST){
            itemHeight = Math.min((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / visibleCount, defaultItemHeight);
        }
        else if(modeHeight == MeasureSpec.EXACTLY){
            itemHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / visibleCount;
        }
        if(itemHeight <= 0){
            itemHeight = defaultItemHeight;
        }
        
        
        int height = getPaddingTop() + visibleCount * itemHeight +getPaddingBottom();
        int viewmaxwidth = 0;
        for (CustomText child : contentViews) {
            measureItemChild(child, widthMeasureSpec, heightMeasureSpec);
            viewmaxwidth = Math.max(viewmaxwidth, child.getMeasuredWidth());
        }
        // Width is at least 40 dp and at least the widest row.
        int width = Math.max(Math.max(getMeasuredWidth(), defaultItemWidth), viewmaxwidth);
        setMeasuredDimension(width,height);
    }
    
}
