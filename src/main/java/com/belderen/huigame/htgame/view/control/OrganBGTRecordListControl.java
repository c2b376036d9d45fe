/*
 * Shows a uid's BGT team records in a RefreshAdapter, driven by a RefreshLayout. A pull restarts
 * from the stored muid, and load-more calls the inherited next. Pages are fetched by
 * HTAppRequest.getMyBgtOrgLog, received through an HTJSONArrayListener, parsed into BGTTeamRecord
 * items and handed to the adapter's addList. The wait dialog is switched off.
 */
package com.belderen.huigame.htgame.view.control;

import com.android.volley.Request;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BGTTeamRecord;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrganBGTRecordListControl extends DataListControl<String, BGTTeamRecord, JSONArray> {

    /**
     * These three fields are set once by the constructor and used by the callbacks below.
     */
    RefreshAdapter mAdapter;
    RefreshLayout refreshLayout;
    String muid;

    public OrganBGTRecordListControl(String muid, RefreshLayout refreshLayout, RefreshAdapter mAdapter, ImpUICommon ic) {
        super(ic);
        this.muid = muid;
        this.refreshLayout = refreshLayout;
        this.mAdapter = mAdapter;

        setWithWaitDialog(false);

        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull restarts paging at the first page for the stored uid.
                requestFirst(OrganBGTRecordListControl.this.muid);
            }
        });

        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more hands paging to the inherited next.
                next();
            }
        });
    }


    /**
     * Overload that reuses the uid given to the constructor.
     */
    public void requestFirst(){
        requestFirst(muid);
    }


    @Override
    void adapterClear() {
        // The adapter is redrawn right after clearing, so emptied rows disappear at once.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();

        // Both finish calls run, so whichever animation started the load is the one that stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    void addList(List list) {
        // Each parsed page is passed to the adapter's addList.
        mAdapter.addList(list);
    }

    @Override
    List<BGTTeamRecord> getListByJSON(JSONArray json) {
        List<BGTTeamRecord> lists = new ArrayList<>();
        try {
            for (int i = 0; i <json.length();i++){
                lists.add(BGTTeamRecord.createByJSON(json.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }

    @Override
    HTListener<JSONArray> createHTListener(ImpUICommon impUICommon, OnRequestListener<JSONArray> listener) {
        // The listener is built without impUICommon, unlike a dialog-based listener.
        return new HTJSONArrayListener(listener);
    }

    @Override
    Request getRequest(String uid, int pageIndex, ImpListener listener) {
        // This call takes the uid before the page index.
        return HTAppRequest.getMyBgtOrgLog(uid, pageIndex, listener);
    }
}
