/*
 * Draws one line of text centred in the view with an optional arrow bitmap to its right, and
 * animates a text change as the new text sliding in while the old text slides out. setText sets a
 * start offset in startH, onDraw draws both strings from it and reposts task every 50 ms, and task
 * moves startH by STEP and requests another draw. In normal mode text slides upward and redraws
 * stop once startH reaches 0; in the other mode it slides downward and task requests a draw on
 * every run.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.util.AttributeSet;
import android.view.View;

import com.netease.railwayticket.R;

import unnamed.CommonUtils;

/**
 * 
 * 
 * Panel to hold the text.
 * 
 */
public class DateCardCell extends View {
    private float textWidth;
    private float textBaseY;
    private float textX;
    private int imgvW, imgvH;
    private String text = "", preText = "";
    static final float STEP = 10.0f;
    private float startH = 0.0f;
    private Paint paint;
    private Bitmap bmArrow;
    private boolean bNormalMode = true, bTextChanged = true;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (bNormalMode) {
                if (startH > 0) {
                    startH -= STEP;
                    startH = startH < 0.0f ? 0.0f : startH;
                    postInvalidate();
                }
            }
            else {
                startH += STEP;
                startH = startH > textBaseY ? textBaseY : startH;
                postInvalidate();
            }
        }
    };
    private boolean bShouldDraw = true;

    public DateCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DateCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateCardCell(Context context) {
        super(context);
        init();

    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(CommonUtils.spToPx(getContext(), 14));
        bmArrow = BitmapFactory.decodeResource(getResources(),
                R.drawable.rectangle);
    }

    /**
     * Change And update the text.
     */
    public void setText(String text, boolean bNormalMode) {
        this.bNormalMode = bNormalMode;
        textWidth = paint.measureText(text);
        // Setting the same text again marks it unchanged, so onDraw draws it statically.
        if (!text.equals(this.text)) {
            bTextChanged = true;
            // These offsets use textBaseY and imgvH from onMeasure, which are 0 before the first
            // measure.
            if (this.bNormalMode) {
                // Starts the new text one baseline lower. Example with textBaseY 30: startH 30
                // draws the new text at 60 and the old at 29; after three task runs startH is 0,
                // the new text rests at 30, and onDraw sets startH to -5 so the old text sits at
                // -6, above the view.
                startH = textBaseY;
            }
            else {
                FontMetrics fm = paint.getFontMetrics();
                // A negative offset puts the new baseline above the view; task raises startH to
                // textBaseY, where the new text rests and the old text has moved below the bottom
                // edge.
                float diff = -(imgvH - textBaseY);
                startH = diff + fm.bottom;
            }
            preText = this.text;
            this.text = text;
            postInvalidate();
        }
        else {
            bTextChanged = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        imgvW = MeasureSpec.getSize(widthMeasureSpec);
        imgvH = MeasureSpec.getSize(heightMeasureSpec);
        textX = imgvW / 2;
        FontMetrics fm = paint.getFontMetrics();
        float height = fm.bottom - fm.top;
        // Centres the font box vertically, then shifts it down 3 px. Example: height 60, top -15,
        // bottom 4 gives a box of 19, margin 20.5, baseline 60 - 20.5 - 4 + 3 = 38.5.
        textBaseY = imgvH - (imgvH - height) / 2 - fm.bottom + 3;
        setMeasuredDimension(imgvW, imgvH);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        super.onDraw(canvas);
        if (bNormalMode) {
            // With no previous text or no change, only the current text is drawn at its baseline.
            if (CommonUtils.isEmpty(preText) || !bTextChanged) {
                canvas.drawText(text, textX, textBaseY, paint);
            }
            else {
                canvas.drawText(text, textX, startH + textBaseY, paint);
                startH = startH <= 0 ? -5 : startH;
                canvas.drawText(preText, textX, startH - 1, paint);
            }

        }
        else {
            if (!bTextChanged) {
                canvas.drawText(text, textX, textBaseY, paint);
            }
            else {
                canvas.drawText(text, textX, startH, paint);
                startH = startH >= textBaseY ? textBaseY : startH;
                canvas.drawText(preText, textX, startH + textBaseY + 4, paint);
            }
        }
        if (bShouldDraw) {
            // (imgvW + textWidth) / 2 is the right edge of the centred text; the arrow starts one
            // bitmap width past it and is centred vertically.
            canvas.drawBitmap(bmArrow, (imgvW + textWidth) / 2
                    + bmArrow.getWidth(), (imgvH - bmArrow.getHeight()) / 2,
                    paint);
        }
        // Each draw schedules task again, which is what advances the slide.
        postDelayed(task, 50L);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void shouldDrawBmArrow(boolean bShouldDraw) {
        this.bShouldDraw = bShouldDraw;
    }

}
