/*
 * Draws a menu heading from layout_menu_title: a coloured marker view beside a title text, both
 * styled from the HTAccountLayout styleable once at construction. No setter is provided, so
 * nothing can change after that.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class MenuTitleView extends LinearLayout {

    View vColor;
    TextView tvTitle;


    public MenuTitleView(Context context) {
        this(context,null);
    }

    public MenuTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MenuTitleView(Context context, @Nullable AttributeSet attrs, 
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_menu_title, this, true);
        vColor = v.findViewById(R.id.v_color);
        tvTitle = v.findViewById(R.id.tv_title);

        // Indices 9, 8 and 10 give the marker colour, the text colour and the title. Both colours
        // fall back to black, and a missing title leaves the text empty.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HTAccountLayout, 0, 0);
        int backgourndColor = ta.getColor(9,Color.BLACK);
        int textColor = ta.getColor(8,Color.BLACK);
        String text = ta.getString(10);
        ta.recycle();

        vColor.setBackgroundColor(backgourndColor);
        tvTitle.setText(text);
        tvTitle.setTextColor(textColor);
    }
}
