/*
 * Shrinks a TextView's font until its text fits in the allowed number of lines at the current
 * width. Text changes and size changes only set mNeedsResize; the fitting itself happens in
 * onLayout(), which measures candidate sizes with off-screen StaticLayouts and then applies the
 * chosen size in pixels. Each fit starts again from the maximum size, so the text grows back when
 * it becomes shorter.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.netease.railwayticket.R;

/**
 * 可以根据文本内容，自动调整字体大小的TextView.
 */
public class AutoResizeTextView extends TextView
{
    /**
     * Set by text or size changes and cleared after a fit; onLayout() also refits whenever the
     * layout bounds changed.
     */
    private boolean mNeedsResize = false;
    private float mMaxTextSize = 0;
    private float mMinTextSize = MIN_TEXT_SIZE;
    /**
     * Tracked only through the setMaxLines() override; 0 means unset and is treated as one line.
     */
    private int mMaxLines;
    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;

    private final static float MIN_TEXT_SIZE = 1;

    /**
     * One canvas shared by every instance, used only as the target for drawing measurement
     * layouts.
     */
    private static final Canvas TEXT_RESIZE_CANVAS = new Canvas();

    public AutoResizeTextView(Context context)
    {
        super(context);
        init(context, null, 0);
    }

    public AutoResizeTextView(Context context,
                              AttributeSet   attrs)
    {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AutoResizeTextView(Context context,
                              AttributeSet   attrs,
                              int            defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    @Override
    public void setLineSpacing(float add, float mult)
    {
        super.setLineSpacing(add, mult);
        // The spacing is mirrored into fields so the measurement layouts use the same line spacing
        // as the view.
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    @Override
    public void setMaxLines(int maxlines)
    {
        super.setMaxLines(maxlines);
        this.mMaxLines = maxlines;
    }

    @Override
    protected void onTextChanged(final CharSequence text,
                                 final int          start,
                                 final int          before,
                                 final int          after)
    {
        mNeedsResize = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if(w != oldw || h != oldh)
            mNeedsResize = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if (changed || mNeedsResize) {
            // Width available to text is the view width minus the left and right compound
            // paddings, e.g. 300 wide with 16 on each side leaves 268.
            resizeText(right - left - getCompoundPaddingLeft()
                    - getCompoundPaddingRight());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public float getMinTextSize()
    {
        return mMinTextSize;
    }

    public void setMinTextSize(float minTextSize)
    {
        mMinTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public float getMaxTextSize()
    {
        return mMaxTextSize;
    }

    public void setMaxTextSize(float maxTextSize)
    {
        mMaxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    protected void init(Context      context,
                        AttributeSet attrs,
                        int          defStyle)
    {
        // The first two attributes of R.styleable.AutoResizeTextView are read as maximum and
        // minimum size; without them the maximum is the size the TextView already has and the
        // minimum stays 1px.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AutoResizeTextView);
        mMaxTextSize = a.getDimension(0, getTextSize());
        mMinTextSize = a.getDimension(1, mMinTextSize);
        a.recycle();
        mSpacingMult = getLineSpacingMultiplier();
        mSpacingAdd = getLineSpacingExtra();
    }

    private void resizeText(int viewWidth)
    {
        final CharSequence text = getText();
        // Empty text, or a width that is not yet positive, leaves the size unchanged and keeps
        // mNeedsResize set for the next layout.
        if(text == null
                || text.length() == 0
                || viewWidth <= 0)
            return;

        TextPaint textPaint = new TextPaint();
        // A copy of the view's paint is resized for measuring, so the real paint changes only
        // through setTextSize() below.
        textPaint.set(getPaint());
        float curTextSize = mMaxTextSize > 0 ? mMaxTextSize : textPaint.getTextSize();
        int maxLines = mMaxLines > 0 ? mMaxLines : 1;
        int curLines = getTextLineCount(text, textPaint, viewWidth, curTextSize);
        final float fastZoomStep = 1;
        // Shrinks by 1px per pass, building one StaticLayout per pass. Text that needs 3 lines at
        // 40px but fits 2 lines at 33px takes 7 extra measurements. The loop stops at the minimum,
        // clamping the last step to it: with max 20 and min 12.5 it ends at 12.5.
        while(curLines > maxLines && curTextSize > mMinTextSize) {
            curTextSize = Math.max(curTextSize - fastZoomStep, mMinTextSize);
            curLines = getTextLineCount(text, textPaint, viewWidth, curTextSize);
        }
        // The chosen size is applied even when no shrinking was needed, which restores the maximum
        // size after earlier shrinking.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, curTextSize);
        setLineSpacing(mSpacingAdd, mSpacingMult);
        mNeedsResize = false;
    }

    // Set the text size of the text paint object
    // and use a static layout to render text off screen before measuring
    private int getTextLineCount(CharSequence text,
                                 TextPaint    paint,
                                 int          maxWidth,
                                 float        textSize)
    {
        // In the layout editor the count is 0, so the shrink loop never runs and the maximum size
        // is kept.
        if(isInEditMode())
            return 0;

        int lines;
        paint.setTextSize(textSize);
        // Measured with the view's spacing and includepad true at maxWidth; the layout is drawn to
        // the shared canvas before its lines are counted.
        StaticLayout layout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL,
                mSpacingMult, mSpacingAdd, true);
        layout.draw(TEXT_RESIZE_CANVAS);
        lines = layout.getLineCount();

        return lines;
    }
}
