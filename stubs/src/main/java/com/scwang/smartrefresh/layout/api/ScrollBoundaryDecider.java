/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider),
 * not served by any Maven repository here.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Decides, for the layout's content view, whether a refresh (pull down) or a load-more (pull up,
 * or reaching the end) may start. true lets it start.
 */
public interface ScrollBoundaryDecider {

    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
