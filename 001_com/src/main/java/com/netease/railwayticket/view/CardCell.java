/*
 * Shows one short text (default "0") in a cell sized to the num_bg drawable, and animates each
 * change by sliding the old text up out of the top while the new text rises to the centered
 * baseline. setText() starts the slide by setting startH to the baseline offset; each onDraw()
 * posts task, which lowers startH by STEP and redraws until it reaches 0.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.railwayticket.R;

import unnamed.CommonUtils;

public class CardCell extends View {
    private String  text   = "0";
    private String  preText   = "0";
    private Paint   paint;
    private int     imgvW;
    private int     imgvH;
    private float   textBaseY;
    private float   textX;
    private float   startH = 0;

    static final float STEP = 5.0f;

    private Runnable task = new Runnable() {
        public void run() {
            if (startH > 0) {
                startH -= STEP;
                startH = startH < 0 ? 0 : startH;
                postInvalidate();
            }
        }
    };

    public CardCell(Context context) {
        super(context);
        init();
    }

    public CardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardCell(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(CommonUtils.spToPx(getContext(), 16));
        Drawable bgDraw = getContext().getResources().getDrawable(R.drawable.num_bg);
        imgvW = bgDraw.getIntrinsicWidth();
        imgvH = bgDraw.getIntrinsicHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textH = metrics.bottom - metrics.top;
        // Centers the font's top-to-bottom height: for a 60px cell, 20px text height and a bottom
        // of 5, the padding is 20 and the baseline 35.
        float basePadding = (imgvH - textH) / 2;
        textBaseY = imgvH - basePadding - metrics.bottom;
        textX = imgvW / 2;
    }

    public void setText(String s) {
        // s must be non-null; setting the same text again starts no animation.
        if (!s.equals(text)) {
            // Example: with a baseline of 35 the new text starts at y 70 and reaches 35 after
            // seven 5px steps about 50ms apart, while the old text rises from 34 to -1, above the
            // top edge.
            startH = textBaseY;
            preText = text;
            text = s;
            postInvalidate();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size always comes from the drawable's intrinsic size, ignoring the parent's constraints.
        setMeasuredDimension(imgvW, imgvH);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            super.onDraw(canvas);
            canvas.drawText(text, textX, textBaseY + startH, paint);
            canvas.drawText(preText, textX, startH - STEP / 5, paint);
            // Each frame schedules the next step; once startH is 0 the task stops invalidating, so
            // the redraws end.
            postDelayed(task, 50);
        }
    }
}
