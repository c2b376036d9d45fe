/*
 * Draws a horizontal row of filled circles, one per cell, and paints the circle at currentPosition
 * in a separate color. Callers set the count and the position through setters, and each setter
 * calls invalidate. onMeasure sizes the view to fit exactly that many dots plus padding. The
 * radius and the gap are fixed at construction as 3dp and 4dp converted to pixels.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.belderen.huigame.htgame.utils.ScreenUtil;

/**
 * 圆点指示器
 */
public class BannerIndicator extends View {
    private int mCellRadius;   //圆点半径

    private int mCellMargin;   //圆点间隔

    /**
     * Drives both the measured width and the draw loop. It stays 0 until setCellCount is called,
     * so nothing is drawn by default.
     */
    private int mCellCount;     //圆点数目

    /**
     * Compared against each loop index in onDraw. A value outside 0..mCellCount-1 leaves every dot
     * in mNoneColor.
     */
    private int currentPosition;    //当前点点

    private Paint mPaint;           //画笔

    private int mIndicatorColor = Color.parseColor("#117afe");

    private int mNoneColor = Color.parseColor("#b9b9b9");

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCellRadius = ScreenUtil.dip2px(context, 3);
        mCellMargin = ScreenUtil.dip2px(context, 4);
        init();
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public void setCellCount(int cellCount) {
        this.mCellCount = cellCount;
        invalidate();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重新测量View的宽和高：
        int measuredWidth = getPaddingLeft() + getPaddingRight() + mCellRadius * 2 * mCellCount + mCellMargin * (mCellCount - 1);
        int measuredHeight = getPaddingTop() + getPaddingBottom() + mCellRadius * 2;
        // resolveSize keeps the wanted size unless the parent's spec is EXACTLY or sets a smaller
        // AT_MOST limit.
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaint == null) {
            return;
        }

        for (int i = 0; i < mCellCount; i++) {
            if (i == currentPosition) {
                mPaint.setColor(mIndicatorColor);
            } else {
                mPaint.setColor(mNoneColor);
            }

            // The center x of dot i is left padding + i*(diameter+gap) + radius, which matches the
            // width formula. With radius 3 and gap 4, dot 2 sits at padding+23. Every center is at
            // half the view height.
            canvas.drawCircle(getPaddingLeft() + i * mCellRadius * 2 + i * mCellMargin + mCellRadius,
                    (getHeight() / 2), mCellRadius, mPaint);
        }
    }

}
