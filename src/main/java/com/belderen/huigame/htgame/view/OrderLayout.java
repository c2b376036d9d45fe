package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sort header: a title (android:text in the layout, or setTitle) followed by an arrow.
 * setOrderType: 0 = no arrow, 1 = descending arrow, 2 = ascending arrow.
 */
public class OrderLayout extends LinearLayout {

    private TextView tvTitle;
    private TextView tvArrow;
    private int orderType = 0;

    public OrderLayout(Context context) {
        this(context, null);
    }

    public OrderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        tvTitle = new TextView(context);
        tvArrow = new TextView(context);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence title = a.getText(0);
            a.recycle();
            if (title != null) {
                tvTitle.setText(title);
            }
        }
        setOrderType(0);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public String getTitle() {
        return tvTitle.getText().toString();
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
        if (orderType == 1) {
            tvArrow.setText("\u2193");
            tvArrow.setVisibility(VISIBLE);
        } else if (orderType == 2) {
            tvArrow.setText("\u2191");
            tvArrow.setVisibility(VISIBLE);
        } else {
            tvArrow.setText("");
            tvArrow.setVisibility(GONE);
        }
    }

    /** The sort direction shown: the up arrow (2) is ascending, else descending. */
    public String getOrderTypeName() {
        return orderType == 2 ? "asc" : "desc";
    }
}
