/*
 * Stand-in for SmartRefreshLayout 1.x's classic header (com.scwang.smartrefresh.layout.header.ClassicsHeader),
 * not served by any Maven repository here. Own code: a text line telling the pull state.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A 60dp header line: "下拉刷新" while pulled less than the trigger distance, "释放立即刷新" past it,
 * "正在刷新..." while refreshing.
 */
public class ClassicsHeader extends TextView implements RefreshHeader {

    public static final String TEXT_PULLING = "下拉刷新";
    public static final String TEXT_RELEASE = "释放立即刷新";
    public static final String TEXT_REFRESHING = "正在刷新...";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        setText(TEXT_PULLING);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPull(int distance, int triggerDistance, boolean refreshing) {
        if (refreshing) {
            setText(TEXT_REFRESHING);
        } else if (distance >= triggerDistance) {
            setText(TEXT_RELEASE);
        } else {
            setText(TEXT_PULLING);
        }
    }
}
