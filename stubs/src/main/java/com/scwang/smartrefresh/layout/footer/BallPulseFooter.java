/*
 * Stand-in for SmartRefreshLayout 1.x's ball footer (com.scwang.smartrefresh.layout.footer.BallPulseFooter),
 * not served by any Maven repository here. Own code: three dots that pulse while loading.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A 60dp footer of three grey dots; while loading, one dot after the other is drawn larger.
 */
public class BallPulseFooter extends View implements RefreshFooter {

    private static final long PULSE_INTERVAL = 150;

    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loading = false;
    private int pulse = 0;
    private final int defaultHeight;

    private final Runnable pulseTask = new Runnable() {
        @Override
        public void run() {
            if (loading) {
                pulse = (pulse + 1) % 3;
                invalidate();
                postDelayed(this, PULSE_INTERVAL);
            }
        }
    };

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallPulseFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
        defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        this.mSpinnerStyle = style;
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPull(int distance, int triggerDistance, boolean loading) {
        boolean wasLoading = this.loading;
        this.loading = loading;
        if (loading && !wasLoading) {
            post(pulseTask);
        } else if (!loading) {
            removeCallbacks(pulseTask);
            pulse = 0;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getHeight(), defaultHeight) / 10f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            float r = (loading && i == pulse) ? radius * 1.4f : radius;
            canvas.drawCircle(centerX + (i - 1) * radius * 3, centerY, r, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(pulseTask);
        super.onDetachedFromWindow();
    }
}
