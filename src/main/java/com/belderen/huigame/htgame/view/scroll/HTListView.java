package com.belderen.huigame.htgame.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that sits inside a scrolling page: it measures to the full height of all its rows, so
 * the page scrolls it as a whole.
 */
public class HTListView extends ListView {

    public HTListView(Context context) {
        super(context);
    }

    public HTListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
