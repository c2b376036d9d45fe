/*
 * Stand-in for SmartRefreshLayout 1.x's header type (com.scwang.smartrefresh.layout.api), not
 * served by any Maven repository here. Own minimal contract used by the stand-in SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The view shown above the content while pulling down / refreshing.
 */
public interface RefreshHeader {

    View getView();

    /**
     * Told each time the pull distance or state changes: the current distance in pixels, the
     * distance that starts a refresh on release, and whether a refresh is running.
     */
    void onPull(int distance, int triggerDistance, boolean refreshing);
}
