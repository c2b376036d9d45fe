package com.belderen.huigame.htgame.view.label.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.belderen.huigame.htgame.view.XCFlowLayout;
import com.belderen.huigame.htgame.view.label.inface.ILabelInfo;

import java.util.List;

/**
 * Shows a list of items as small rounded labels flowing over rows. Subclasses say, per item, the
 * label's text and its text, background and border colours ("#RRGGBB"; empty or null = default).
 */
public abstract class BaseLabelListView<T> extends XCFlowLayout implements ILabelInfo<T> {

    private float textSizeSp = 12;

    public BaseLabelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Text size of the labels, in sp. Applies to the labels made by the next setData.
     */
    public void setSize(int size) {
        this.textSizeSp = size;
    }

    public void setData(List<T> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        for (T info : list) {
            addView(createLabel(info), createLabelParams());
        }
    }

    private TextView createLabel(T info) {
        TextView tv = new TextView(getContext());
        tv.setText(getLabelName(info));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        tv.setTextColor(parseColor(getTextColor(info), Color.DKGRAY));
        int padH = dp(6);
        int padV = dp(2);
        tv.setPadding(padH, padV, padH, padV);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(3));
        background.setColor(parseColor(getBackgroundColor(info), Color.TRANSPARENT));
        background.setStroke(dp(1), parseColor(getStrokeColor(info), Color.TRANSPARENT));
        tv.setBackground(background);
        return tv;
    }

    private MarginLayoutParams createLabelParams() {
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dp(3), dp(5), dp(3));
        return params;
    }

    private int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        return Color.parseColor(color);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
