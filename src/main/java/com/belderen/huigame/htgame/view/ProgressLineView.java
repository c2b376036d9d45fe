package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A level bar with three nodes (start, middle, end) joined by a line. The style says which part
 * the progress value (0..100) fills: 0 = the first half, 1 = the second half (the first is then
 * full), 2 = the whole line is full.
 */
public class ProgressLineView extends View {

    private static final int COLOR_BACKGROUND = Color.parseColor("#DDDDDD");
    private static final int COLOR_PROGRESS = Color.parseColor("#F5B400");

    private int progressValue = 0;
    private int styleType = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressLineView(Context context) {
        this(context, null);
    }

    public ProgressLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = Math.max(0, Math.min(100, progressValue));
        invalidate();
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
        invalidate();
    }

    /**
     * The filled share of the whole line, 0..1.
     */
    float getFilledFraction() {
        float value = progressValue / 100f;
        if (styleType == 0) {
            return value / 2f;
        } else if (styleType == 1) {
            return 0.5f + value / 2f;
        }
        return 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 4f;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float centerY = getHeight() / 2f;
        float length = right - left;
        float filledX = left + length * getFilledFraction();

        paint.setStrokeWidth(radius);
        paint.setColor(COLOR_BACKGROUND);
        canvas.drawLine(left, centerY, right, centerY, paint);
        paint.setColor(COLOR_PROGRESS);
        canvas.drawLine(left, centerY, filledX, centerY, paint);

        float[] nodes = {left, left + length / 2f, right};
        for (float x : nodes) {
            paint.setColor(x <= filledX ? COLOR_PROGRESS : COLOR_BACKGROUND);
            canvas.drawCircle(x, centerY, radius, paint);
        }
    }
}
