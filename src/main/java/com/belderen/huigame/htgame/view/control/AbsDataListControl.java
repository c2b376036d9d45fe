/*
 * Binds the paging logic of DataListControl to a ListView and a BaseCommAdapter. The constructor
 * installs an OnHTScrollListener, so scrolling to the last row calls next(). The adapter hooks
 * forward clearing, appending and redraw requests to the adapter, and responses are delivered as
 * JSON objects through a dialog-aware listener.
 */
package com.belderen.huigame.htgame.view.control;

import android.widget.ListView;

import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.util.List;

/**
 * 原始数据list的控制要通过AbsDataListControl去完成。
 * 没有refresh，有滚动事件加载
 */
public abstract class AbsDataListControl<T, E, H> extends DataListControl<T, E, H> {
    BaseCommAdapter<E> mAdapter;
    private boolean withWaitDialog = true;

    public AbsDataListControl(ListView absListView, BaseCommAdapter adapter, ImpUICommon uiCommon) {
        super(uiCommon);
        mAdapter = adapter;
        setListView(absListView);
    }

    /**
     * A later setOnScrollListener on the same ListView replaces this listener, so paging then
     * depends on the replacement delegating to OnHTScrollListener.
     */
    protected void setListView(ListView absListView) {
        absListView.setOnScrollListener(new OnHTScrollListener(this));
    }

    @Override
    void adapterClear() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void addList(List list) {
        // addNotify appends to the adapter's data; onResponse then calls notifyDataSetChanged
        // again.
        mAdapter.addNotify(list);
    }

    public boolean isWithWaitDialog() {
        return withWaitDialog;
    }

    @Override
    public void setWithWaitDialog(boolean withWaitDialog) {
        // Kept here as well as forwarded, because the base class field that chooses the queue is
        // private.
        this.withWaitDialog = withWaitDialog;
        super.setWithWaitDialog(withWaitDialog);
    }

    @Override
    HTListener createHTListener(ImpUICommon uiCommon, OnRequestListener<H> requestListener) {
        return HTDialogListener.createJSONOjectListener(uiCommon, requestListener);
    }
}
