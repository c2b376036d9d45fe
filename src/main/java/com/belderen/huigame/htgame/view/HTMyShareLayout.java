/*
 * Builds a two-text row from layout_my_share_view whose title and value start from indices 4 and 6
 * of the HTAccountLayout styleable. Only the value can be changed afterwards, through
 * setValueText.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;

public class HTMyShareLayout extends RelativeLayout{

    TextView tvTitle, tvValue ;


    public HTMyShareLayout(Context context) {
        this(context, null);
    }

    public HTMyShareLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HTMyShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View v =  LayoutInflater.from(context).inflate(R.layout.layout_my_share_view,this,true);
        tvTitle = v.findViewById(R.id.tv_title);
        tvValue = v.findViewById(R.id.tv_value);
        // Both strings come back null when their attributes are absent, and setText then shows
        // empty text.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HTAccountLayout, 0, 0);

        String title = ta.getString(4);
        String value = ta.getString(6);
        ta.recycle();

        tvTitle.setText(title);
        tvValue.setText(value);
    }

    public void setValueText(String text){
        tvValue.setText(text);
    }
}
