/*
 * Stand-in for TextBannerView (com.superluo.textbannerlibrary.TextBannerView), a notice-ticker
 * library no Maven repository here serves. Own code written from the app's calls.
 */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line ticker: shows one line of its data at a time and moves on to the next every
 * INTERVAL ms (from the last back to the first) while running. setDatas shows the first line and
 * starts it; stopViewAnimator pauses it and startViewAnimator resumes it. A click on the line
 * reports that line and its position.
 */
public class TextBannerView extends FrameLayout {

    private static final long INTERVAL = 3000;

    private final TextView mTextView;
    private final List<String> mDatas = new ArrayList<>();
    private int mPosition = 0;
    private boolean mRunning = false;
    private ITextBannerItemClickListener mListener;

    private final Runnable mNextTask = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mDatas.size() < 2) {
                return;
            }
            mPosition = (mPosition + 1) % mDatas.size();
            mTextView.setText(mDatas.get(mPosition));
            postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextView.setOnClickListener(v -> {
            if (mListener != null && mPosition < mDatas.size()) {
                mListener.onItemClick(mDatas.get(mPosition), mPosition);
            }
        });
    }

    public void setDatas(List<String> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mPosition = 0;
        mTextView.setText(mDatas.isEmpty() ? "" : mDatas.get(0));
        startViewAnimator();
    }

    /**
     * Like setDatas, with an icon beside the text: size in dp, direction a Gravity side
     * (Gravity.LEFT, TOP, RIGHT or BOTTOM).
     */
    public void setDatasWithDrawableIcon(List<String> datas, Drawable icon, int size, int direction) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
        icon.setBounds(0, 0, px, px);
        Drawable left = direction == Gravity.LEFT ? icon : null;
        Drawable top = direction == Gravity.TOP ? icon : null;
        Drawable right = direction == Gravity.RIGHT ? icon : null;
        Drawable bottom = direction == Gravity.BOTTOM ? icon : null;
        mTextView.setCompoundDrawables(left, top, right, bottom);
        mTextView.setCompoundDrawablePadding(px / 3);
        setDatas(datas);
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        mListener = listener;
    }

    public void startViewAnimator() {
        removeCallbacks(mNextTask);
        mRunning = true;
        if (mDatas.size() > 1) {
            postDelayed(mNextTask, INTERVAL);
        }
    }

    public void stopViewAnimator() {
        mRunning = false;
        removeCallbacks(mNextTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextTask);
        super.onDetachedFromWindow();
    }
}
