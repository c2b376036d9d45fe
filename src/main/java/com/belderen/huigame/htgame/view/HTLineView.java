/*
 * Draws a divider from layout_line whose colour comes from index 1 of the HTAccountLayout
 * styleable, falling back to R.color.line_gray when that attribute is absent.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.R;

public class HTLineView extends RelativeLayout {

    View vline ;

    public HTLineView(Context context) {
        this(context,null);
    }

    public HTLineView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HTLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_line, this, true);
        vline = v.findViewById(R.id.v_line);

        // This shares the HTAccountLayout styleable, so index 1 must stay the line-colour entry
        // there. When attrs is null, as when the view is built from code, the default colour is
        // used.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HTAccountLayout, 0, 0);
        int lineColor = ta.getColor(1,getResources().getColor(R.color.line_gray));
        ta.recycle();
        vline.setBackgroundColor(lineColor);
    }
}
