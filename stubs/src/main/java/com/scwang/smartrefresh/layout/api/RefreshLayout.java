/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which no
 * Maven repository here serves. Only the members the app calls; SmartRefreshLayout implements it.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh / pull-up-to-load-more container around one content view.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh in progress: the header is hidden. */
    RefreshLayout finishRefresh();

    /** Ends a load-more in progress: the footer is hidden. */
    RefreshLayout finishLoadMore();

    /** Whether load-more (pull-up or scrolling to the end) can start at all. */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether reaching the end of the content by scrolling starts a load-more by itself. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** Decides whether the content is at its top (refresh may start) or bottom (load-more may start). */
    RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider);

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);
}
