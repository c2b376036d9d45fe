/*
 * Lists the user's BGT points records, reusing the gold-record layout and RecordComControl paging.
 * Only the title, the adapter's flag and unit, and the request differ from GoldRecodActivity.
 */
package com.belderen.huigame.htgame.activity.gold;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.adapter.RecordComAdapter;
import com.belderen.huigame.htgame.view.control.RecordComControl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class NewBGTRecodActivity extends BaseActivity {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Declared as RecordComAdapter rather than the base adapter type because setUnit is called on
     * it.
     */
    RecordComAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_recod);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("版通积分记录");
        initView();
    }

    private void initView() {
        mAdapter = new RecordComAdapter(this, false);
        // Set before requestFirst, so the unit label is in place before any response reaches the
        // adapter.
        mAdapter.setUnit("积分");
        new RecordComControl(recyclerView, refreshLayout, mAdapter, this){
            @Override
            public Request getRequest(int page, OnRequestListener listener) {
                // Requests one page of the BGT points log for the current uid; the array listener
                // passes the parsed response back to the control.
                return HTAppRequest.getUserVlogBgtGold(
                        getUserInfo().getUid(), page, new HTJSONArrayListener(listener));
            }
        }.requestFirst();
    }
}
