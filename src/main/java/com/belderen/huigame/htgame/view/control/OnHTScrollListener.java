/*
 * Triggers loading of the next page when a ListView is scrolled to its last row. It asks the
 * DataListControl to load, then closes the control's mFlag gate until a response reopens it.
 */
package com.belderen.huigame.htgame.view.control;

import android.widget.AbsListView;

/**
 * 滚动事件的监听
 */
public class OnHTScrollListener implements AbsListView.OnScrollListener {
    private DataListControl control;

    OnHTScrollListener(DataListControl control) {
        this.control = control;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        requestNext(view, firstVisibleItem);
    }

    private void requestNext(AbsListView view, int firstVisibleItem) {
        // Skips when the first row is visible, so a list whose rows all fit on screen never pages
        // by scrolling. Example: with 20 rows, rows 12 to 19 visible and mFlag true, next() runs
        // once and later scroll events wait.
        if (firstVisibleItem != 0) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (control.ismFlag()) {
                    control.next();
                    // Cleared after next(), which blocks duplicate requests from the many onScroll
                    // callbacks until a page with items arrives.
                    control.setmFlag(false);
                }
            }
        }
    }
}
