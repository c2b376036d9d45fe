/*
 * Stand-in for SmartRefreshLayout 1.x's footer type (com.scwang.smartrefresh.layout.api), not
 * served by any Maven repository here. Own minimal contract used by the stand-in SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The view shown below the content while pulling up / loading more.
 */
public interface RefreshFooter {

    View getView();

    /** How the footer appears: moved in with the content, or stretched to the pulled height. */
    SpinnerStyle getSpinnerStyle();

    /**
     * Told each time the pull distance or state changes: the current distance in pixels, the
     * distance that starts a load-more on release, and whether a load-more is running.
     */
    void onPull(int distance, int triggerDistance, boolean loading);
}
