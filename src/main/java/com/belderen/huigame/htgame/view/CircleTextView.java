/*
 * Compound view that inflates an info layout with a name, a value, a tip and an icon, and fills
 * them from HTAccountLayout attributes. Setters allow later updates. The style value decides
 * whether the icon or the name text is shown, never both. Child views are looked up before the
 * attributes are applied because every setter writes straight into them.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class CircleTextView extends LinearLayout {

    TextView tvName;

    TextView tvValue;

    TextView tvTip;

    ImageView ivIcon;


    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_circle_info, this);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvValue = (TextView) view.findViewById(R.id.tv_value);
        tvTip = (TextView) view.findViewById(R.id.tv_tip);
        ivIcon = (ImageView) view.findViewById(R.id.iv_icon);

        // Attributes are read by index: 4 is the name, 6 the value, 7 the value color, 10 the tip
        // and 18 the style. Missing strings come back null.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HTAccountLayout, 0, 0);
        String name = a.getString(4);
        String value = a.getString(6);
        String tip = a.getString(10);
        // The value text defaults to black when index 7 is unset.
        int valueColor = a.getColor(7, Color.BLACK);
        // Style defaults to 0, which shows the icon and hides the name.
        int style = a.getInt(18, 0);
        // Recycled before the setters run, because every needed value has already been copied into
        // locals.
        a.recycle();
        setName(name);
        setValueStr(value);
        setValueColor(valueColor);
        setTip(tip);
        setStyle(style);
    }

    public void setValueColor(int color) {
        tvValue.setTextColor(color);
    }

    public void setValueStr(String valueStr) {
        tvValue.setText(valueStr);
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setNameSize(float textSize) {
        tvName.setTextSize(textSize);
    }

    public void setTip(String tip) {
        tvTip.setText(tip);
    }

    public void setTipVisibility(int visibility) {
        tvTip.setVisibility(visibility);
    }

    public void setStyle(int i) {
        // Only 0 selects the icon. Any other number, e.g. 1, hides the icon and shows the name
        // instead.
        if (i == 0) {
            ivIcon.setVisibility(VISIBLE);
            tvName.setVisibility(GONE);
        } else {
            ivIcon.setVisibility(GONE);
            tvName.setVisibility(VISIBLE);
        }
    }
}
