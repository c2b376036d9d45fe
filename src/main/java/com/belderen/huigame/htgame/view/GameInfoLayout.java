/*
 * Compound view showing a name and a value side by side. Both are filled from HTAccountLayout
 * attributes at construction and can be updated through setName and setValue.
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

public class GameInfoLayout extends RelativeLayout {

    TextView tvTitle;

    TextView tvValue;

    public GameInfoLayout(Context context) {
        this(context, null);
    }

    public GameInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the returned view is this layout, so the child lookups search the
        // inflated content.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_game_info, this, true);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HTAccountLayout, 0, 0);
        // Index 4 gives the name and index 6 the value; either may be null when its attribute is
        // missing.
        String title = a.getString(4);
        String value = a.getString(6);
        // Recycled before the lookups, because only the two strings are needed afterwards.
        a.recycle();
        tvTitle = (TextView) view.findViewById(R.id.tv_name);
        tvValue = (TextView) view.findViewById(R.id.tv_value);

        tvTitle.setText(title);
        tvValue.setText(value);
    }

    public void setName(String name) {
        tvTitle.setText(name);
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }
}
