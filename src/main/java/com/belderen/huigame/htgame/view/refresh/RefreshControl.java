/*
 * Drives a paged list. A pull-down reloads page 1, reaching the bottom asks for the next page, and
 * each response is turned into items and appended to the adapter. The constructor wires the
 * RecyclerView, adapter and refresh layout together and takes its context from the UI helper.
 * Subclasses build the request for a page and pull the item list out of the response, and this
 * object is itself the response listener. pageIndex is shared between the request methods and
 * onResponse, which uses it to tell an empty first page from a later one.
 */
package com.belderen.huigame.htgame.view.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

/**
 * 带布局封装
 * H 返回数据类型
 */
public abstract class RefreshControl<T, H> implements OnRequestListener<H> {
    public final static String TAG = "RefreshControl";
    protected ImpUICommon mUICommon;
    private RecyclerView recyclerView;
    private RefreshBaseAdapter<T> mAdapter;
    private RefreshLayout refreshLayout;
    private int pageSize = 20;
    /**
     * Page numbers start at 1. This field holds the page most recently requested, not the last one
     * that answered.
     */
    private int pageIndex = 1;
    /**
     * When true, requests go through the queue call that also shows a wait dialog. onResponse
     * dismisses the dialog in every case.
     */
    private boolean withWaitDialog = false;
    private boolean canToast = true;
    private LinearLayoutManager mLinearLayoutManager;
    private View llTopView;
    private OnScrollPositionListener onScrollPositionListener;
    private View noDataView;

    public RefreshControl(RecyclerView recyclerView, RefreshLayout refreshLayout, RefreshBaseAdapter<T> mAdapter, ImpUICommon mUICommon) {
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.mAdapter = mAdapter;
        this.mUICommon = mUICommon;
        initView(mUICommon.getMyContext());
    }

    private void initView(Context mContext) {
        //初始化RecyclerView
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);  //设置列表纵向布局
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        //刷新组件样式设置
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setEnableAutoLoadMore(true);
        // Load more at the end of the list, refresh at its top.
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canLoadMore(View content) {
                return !content.canScrollVertically(1);
            }

            @Override
            public boolean canRefresh(View content) {
                return !content.canScrollVertically(-1);
            }
        });
        refreshLayout.setOnRefreshListener(layout -> requestFirst());
        refreshLayout.setOnLoadMoreListener(
                layout -> requestNext());
    }


    /**
     * Shows llTopView once the list has content above it, and reports the first visible position
     * whenever that position changes. Each call adds another scroll listener.
     */
    public void initScrollTitile(View llTopView) {
        this.llTopView = llTopView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last reported first-visible position. It starts at 0, so an opening position of 0 is
            // never reported.
            int mp = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //StateChanged：newState 有三种状态，SCROLL_STATE_IDLE（闲置，静止）、SCROLL_STATE_DRAGGING（拖动）和SCROLL_STATE_SETTLING（惯性滑动）
                super.onScrollStateChanged(recyclerView, newState);
            }

            //onSrolled:dx和dy表示横向和纵向的滑动位移的变化量，并非位移的绝对值（该在drop鼠标抬起之前，往下滑动又往上滑动，这两个值会正负抵消，慎用）
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                topViewByScroll();

                // This is -1 when no item is laid out, and a change to -1 is reported like any
                // other.
                int p = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (mp != p) {
                    //位置变了
                    mp = p;
                    if (onScrollPositionListener != null) {
                        onScrollPositionListener.onPosition(p);
                    }
                }

            }
        });
    }


    /**
     * Only upward scroll room matters to the view. llTopView is visible while content lies above
     * and gone at the very top. Downward room is only logged.
     */
    private void topViewByScroll() {
        if (recyclerView.canScrollVertically(1)) {
            LogUtil.i(TAG, "direction 1: true");
        } else {
            LogUtil.i(TAG, "滑动到底部" + "direction 1: false");
        }
        if (recyclerView.canScrollVertically(-1)) {
            LogUtil.i(TAG, "direction -1: true");
            if (llTopView != null) {
                llTopView.setVisibility(View.VISIBLE);
            }
        } else {
            LogUtil.i(TAG, "滑动到顶部" + "direction -1: false");
            if (llTopView != null) {
                llTopView.setVisibility(View.GONE);
            }
        }
    }

    public void requestFirst() {
        // Old rows are cleared and redrawn now; new rows are added when the response arrives.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        // requestByPage resets pageIndex to 1, so the next load-more asks for page 2.
        requestByPage(1);
    }

    public void requestNext() {
        // Pre-increment: if page 3 was the last requested, this asks for page 4. pageIndex moves
        // forward before any response arrives.
        requestByPage(++pageIndex);
    }

    /**
     * The page is stored before the request is queued, so onResponse can tell a first-page result
     * from a later one.
     */
    public void requestByPage(int page) {
        pageIndex = page;
        if (withWaitDialog) {
            mUICommon.addHttpQueueWithWaitDialog(getRequest(page, this));
        } else {
            mUICommon.addHttpQueue(getRequest(page, this));
        }
    }

    @Override
    public void onResponse(H response) {
        //数据刷新
        List<T> list = getListByJSON(response);
        // An empty page 1 means there is no data at all, so the no-data view is shown. On a later
        // page, empty only ends the loading. The toast appears on any empty page while canToast is
        // set.
        if (list.size() == 0) {
            // A notify keeps the list in step with the adapter data.
            mAdapter.notifyDataSetChanged();

            if (canToast) {
                mUICommon.sendToastMsg("没有更多结果了");
            }
            if (noDataView != null && pageIndex == 1) {
                noDataView.setVisibility(View.VISIBLE);
            }
            // Ends both the refresh and the load-more animation, since either gesture may have
            // started this request.
            refreshFinsh();
        } else {
            if (noDataView != null) {
                noDataView.setVisibility(View.GONE);
            }
            addDatasNotify(list);
        }
        mUICommon.dismissWaitDialog();
    }

    private void addDatasNotify(List<T> list) {
        // Appends rather than replaces. requestFirst has already cleared the old rows, so page 1
        // starts from empty.
        mAdapter.addList(list);
        mAdapter.notifyDataSetChanged();
        refreshFinsh();
    }

    private void refreshFinsh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * requestByPage passes this object as the listener and queues the returned request through
     * mUICommon.
     */
    public abstract Request getRequest(int pageIndex, OnRequestListener<H> mResponseListener);

    /**
     * Must return a non-null list, because onResponse reads its size at once.
     */
    public abstract List<T> getListByJSON(H jsonBean);

    public boolean isCanToast() {
        return canToast;
    }

    public void setCanToast(boolean canToast) {
        this.canToast = canToast;
    }

    public OnScrollPositionListener getOnScrollPositionListener() {
        return onScrollPositionListener;
    }

    public void setOnScrollPositionListener(OnScrollPositionListener onScrollPositionListener) {
        this.onScrollPositionListener = onScrollPositionListener;
    }

    public boolean isWithWaitDialog() {
        return withWaitDialog;
    }

    public void setWithWaitDialog(boolean withWaitDialog) {
        this.withWaitDialog = withWaitDialog;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public View getNoDataView() {
        return noDataView;
    }

    public void setNoDataView(View noDataView) {
        this.noDataView = noDataView;
    }

    public interface OnScrollPositionListener {
        void onPosition(int position);
    }

}
