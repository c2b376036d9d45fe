package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of an order's detail: a title on the left (android:text in the layout) and its value,
 * set with setValue, on the right.
 */
public class OrderDetailFeeLayout extends LinearLayout {

    private TextView tvTitle;
    private TextView tvValue;

    public OrderDetailFeeLayout(Context context) {
        this(context, null);
    }

    public OrderDetailFeeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailFeeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvTitle = new TextView(context);
        tvValue = new TextView(context);
        tvValue.setGravity(Gravity.END);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                tvTitle.setText(title);
            }
        }
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    public String getValue() {
        return tvValue.getText().toString();
    }
}
