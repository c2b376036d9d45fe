/*
 * Lists the user's gold records in a RecyclerView with pull-to-refresh. A RecordComAdapter is
 * paired with an anonymous RecordComControl whose getRequest builds the paged server call for the
 * current user. requestFirst then starts the first load right away.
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
import com.belderen.huigame.htgame.model.GoldRecord;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.adapter.RecordComAdapter;
import com.belderen.huigame.htgame.view.control.RecordComControl;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class GoldRecodActivity extends BaseActivity{
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    RefreshBaseAdapter<GoldRecord> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_recod);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("金币记录");
        initView();
    }

    private void initView() {
        // The true flag sets this adapter apart from the BGT points and cash record screens, which
        // pass false.
        mAdapter = new RecordComAdapter(this, true);
        new RecordComControl(recyclerView,refreshLayout,mAdapter, this) {
            @Override
            public Request getRequest(int page, OnRequestListener listener) {
                // Each page is fetched for the current uid. HTJSONArrayListener wraps the
                // control's listener, so the response is handled as a JSON array.
                return HTAppRequest.getUserVlogGold(
                        getUserInfo().getUid(), page, new HTJSONArrayListener(listener));
            }
        }.requestFirst();
    }
}
