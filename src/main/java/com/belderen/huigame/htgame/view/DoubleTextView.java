/*
 * Compound view pairing a title text with a value text, both filled from HTAccountLayout
 * attributes at construction. Afterwards only the value's text and size can be changed.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class DoubleTextView extends RelativeLayout {

    TextView tvTitle;

    TextView tvValue;


    public DoubleTextView(Context context) {
        this(context, null);
    }

    public DoubleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this layout, so the lookups below search the
        // newly inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_double_textview, this, true);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvValue = (TextView) view.findViewById(R.id.tv_value);

        // Index 4 is the title, 6 the value and 7 the value color, which defaults to black.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HTAccountLayout, 0, 0);
        String title = a.getString(4);
        String value = a.getString(6);
        int valueColor = a.getColor(7, Color.BLACK);
        a.recycle();
        tvTitle.setText(title);
        tvValue.setText(value);
        tvValue.setTextColor(valueColor);
    }

    public void setValueText(String text) {
        tvValue.setText(text);
    }

    public void setValueTextSize(float size) {
        // The size goes through TextView.setTextSize, so the number is taken in scaled pixels.
        tvValue.setTextSize(size);
    }

}
