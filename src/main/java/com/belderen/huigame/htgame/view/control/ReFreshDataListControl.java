/*
 * Generic base that binds a RefreshLayout and a RefreshAdapter to DataListControl. Pull-to-refresh
 * calls requestFirst(mParam) and load-more calls next(). Both overrides record in updateType which
 * of them started the load, so notifyDataSetChanged ends only the matching animation. Subclasses
 * supply parsing, the listener and the request; the parameter is the inherited mParam.
 */
package com.belderen.huigame.htgame.view.control;

import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public abstract class ReFreshDataListControl<T, E, H> extends DataListControl<T, E, H>{

    /**
     * 0 marks a first-page load and 1 marks a next-page load.
     */
    private int updateType = 0;
    private RefreshAdapter mAdapter;
    private RefreshLayout refreshLayout;

    public ReFreshDataListControl(RefreshLayout refreshLayout,RefreshAdapter mAdapter, ImpUICommon ic) {
        super(ic);
        this.refreshLayout = refreshLayout;
        this.mAdapter = mAdapter;

        setWithWaitDialog(false);

        final ReFreshDataListControl control = this;

        this.refreshLayout.setOnRefreshListener(layout -> {
            LogUtil.i("!!!!!!!!!!!setOnRefreshListener");
            // mParam is read when the gesture fires, so a value set later through setmParam is
            // used.
            control.requestFirst(mParam);

        });

        this.refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            LogUtil.i("!!!!!!!!!!!onLoadMore");
            control.next();

        });
    }


    public void requestFirst(){
        requestFirst(mParam);
    }

    @Override
    public void requestFirst(T t) {
        // The flag is set before calling super, so it is already in place for the load that super
        // starts.
        updateType = 0;
        super.requestFirst(t);
    }

    @Override
    public void next() {
        // The same order holds here: the flag is set first, then paging continues.
        updateType = 1;
        super.next();
    }

    @Override
    void adapterClear() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();

        // Example: after next(), updateType is 1, so only finishLoadMore runs and the refresh
        // header is left alone.
        if(updateType == 0){
            refreshLayout.finishRefresh();

        }else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    void addList(List list) {
        mAdapter.addList(list);
    }
}
