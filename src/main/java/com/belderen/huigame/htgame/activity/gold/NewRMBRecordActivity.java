/*
 * Lists the user's cash records using RecordComControl paging and a no-data view. It has the same
 * title and layout as RMBRecordActivity but is fed by the array-returning getUserVlogRMBLog call
 * instead of a hand-written JSON object parser. The control is kept in a local typed as
 * RefreshControl so that setNoDataView can be called before requestFirst.
 */
package com.belderen.huigame.htgame.activity.gold;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.GoldRecord;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.adapter.RecordComAdapter;
import com.belderen.huigame.htgame.view.control.RecordComControl;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONArray;

public class NewRMBRecordActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(R.id.tv_nodata)
    View nodataView;

    /**
     * Declared as RecordComAdapter so setUnit can be called on it; amounts are labelled with the
     * cash unit.
     */
    RecordComAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmb_recod);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("现金记录");
        initView();
    }

    private void initView() {
        mAdapter = new RecordComAdapter(this, false);
        mAdapter.setUnit("元");
        RefreshControl<GoldRecord, JSONArray> refreshControl = new RecordComControl(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public Request getRequest(int page, OnRequestListener listener) {
                return HTAppRequest.getUserVlogRMBLog(
                        getUserInfo().getUid(), page, new HTJSONArrayListener(listener));
            }
        };
        // Handed to the control before the first request, so the control already holds it when any
        // response arrives.
        refreshControl.setNoDataView(nodataView);
        refreshControl.requestFirst();
    }
}
