/*
 * Drives paged loading for a list, where T is the request parameter, E the item type and H the raw
 * response type. requestFirst resets the page index to 1, clears the adapter and sends page 1;
 * next() sends the following page; onResponse parses the response with getListByJSON and either
 * appends the items or marks the end of data. Subclasses supply the parsing, the Volley request
 * for a page and the listener that wraps this object. The scroll listener reads mFlag so that a
 * new page is not requested before the previous one has returned.
 */
package com.belderen.huigame.htgame.view.control;

import android.view.View;

import com.android.volley.Request;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnRequestListener;

import java.util.List;

/**
 * 对列表进行控制
 */
public abstract class DataListControl<T, E, H> implements ImpDataListControl<T>, OnRequestListener<H> {
    protected ImpUICommon mUICommon;
    protected boolean mFlag = true;//保证在结果返回后再发出后一页的请求
    /**
     * Current page number, starting at 1; set by requestFirst and advanced by next.
     */
    protected int mindex;
    protected T mParam;
    private boolean withWaitDialog = true;
    protected View noneDataView;
    private boolean noneDataToast = true;
    private boolean hasNext = true;//保证跟到下一页

    public DataListControl(ImpUICommon uiCommon) {
        mUICommon = uiCommon;
    }

    @Override
    public void requestFirst(T param) {
        mindex = 1;
        mParam = param;
        hasNext = true;
        adapterClear();
        // Goes through the two-argument getRequest so the response listener is built around this
        // control.
        request(getRequest(param, 1));
    }

    @Override
    public void next() {
        // Example: after requestFirst the index is 1, so next() asks for page 2; once a page comes
        // back empty with the toast enabled, hasNext is false and next() resends the current page
        // instead of advancing.
        if (hasNext) {
            request(getRequest(mParam, ++mindex));
        } else {
            request(getRequest(mParam, mindex));
        }
    }

    private void request(Request request) {
        // With the flag on, the request is queued behind a wait dialog; otherwise it is queued
        // silently.
        if (withWaitDialog) {
            mUICommon.addHttpQueueWithWaitDialog(request);
        } else {
            mUICommon.addHttpQueue(request);
        }
    }

    public void setWithWaitDialog(boolean withWaitDialog) {
        this.withWaitDialog = withWaitDialog;
    }

    @Override
    public void onResponse(H h) {
        List<E> list = getListByJSON(h);
        // A null or empty list is the end-of-data case. hasNext is cleared only when the toast is
        // enabled, so with the toast off next() keeps advancing the page number.
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            if (noneDataToast) {
                hasNext = false;
                mUICommon.sendToastMsg("没有更多结果了");
            }
            if (noneDataView != null) {
                noneDataView.setVisibility(View.VISIBLE);
            }
        } else {
            // Reopens the scroll listener for the next page once items arrive; an empty result
            // leaves mFlag as it was.
            setmFlag(true);
            addList(list);
            notifyDataSetChanged();
        }
    }

    abstract void adapterClear();

    abstract void notifyDataSetChanged();

    abstract void addList(List list);


    abstract List<E> getListByJSON(H json);

    abstract HTListener createHTListener(ImpUICommon uiCommon, OnRequestListener<H> requestListener);

    /**
     * Builds a fresh listener for each request, wrapping this control.
     */
    protected Request getRequest(T param, int pageIndex) {
        return getRequest(param, pageIndex, createHTListener(mUICommon, this));
    }

    abstract Request getRequest(T param, int pageIndex, ImpListener listener);

    public boolean ismFlag() {
        return mFlag;
    }

    public void setmFlag(boolean mFlag) {
        this.mFlag = mFlag;
    }

    public View getNoneDataView() {
        return noneDataView;
    }

    public void setNoneDataView(View noneDataView) {
        this.noneDataView = noneDataView;
    }

    public boolean isNoneDataToast() {
        return noneDataToast;
    }

    public void setNoneDataToast(boolean noneDataToast) {
        this.noneDataToast = noneDataToast;
    }

    public T getmParam() {
        return mParam;
    }

    public void setmParam(T mParam) {
        this.mParam = mParam;
    }
}
