/*
 * Paged cash record list built directly on RefreshControl, with a JSON object as the response
 * type. The adapter binds each GoldRecord's title, time and value, suffixed with the cash unit,
 * into item_list_rmb_record rows. The control's getRequest calls getUserRMBLog for the current
 * uid, and getListByJSON turns the response's RMBLog array into GoldRecord objects. The no-data
 * view is attached before requestFirst starts loading.
 */
package com.belderen.huigame.htgame.activity.gold;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.GoldRecord;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现金记录的界面
 */
public class RMBRecordActivity extends BaseActivity {
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    RefreshBaseAdapter<GoldRecord> mAdapter;

    @ViewInject(R.id.tv_nodata)
    View nodataView;
    /**
     * Key of the record array that getListByJSON reads from each response object.
     */
    private static final String GAME_TYPE_LIST = "RMBLog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmb_recod);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("现金记录");
        initView();
    }

    private void initView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new RefreshBaseAdapter<GoldRecord>(
                this, R.layout.item_list_rmb_record) {
            // Fills one row; the value is concatenated with the cash unit, so a gval of 5 is shown
            // as 5元.
            @Override
            public void setViewByInfo(RefreshViewHolder refreshViewHolder, GoldRecord goldRecord, int position) {
                ((TextView) refreshViewHolder.findById(R.id.tv_gold_title)).setText(goldRecord.getGtitle());
                ((TextView) refreshViewHolder.findById(R.id.tv_time)).setText(goldRecord.getCreatetime());
                ((TextView) refreshViewHolder.findById(R.id.tv_gold)).setText(goldRecord.getGval() + "元");
            }
        };
        RefreshControl<GoldRecord, JSONObject> refreshControl = new RefreshControl<GoldRecord, JSONObject>(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public List<GoldRecord> getListByJSON(JSONObject jsonObject) {
                // A fresh list is built for each response and is returned even when nothing could
                // be parsed.
                List<GoldRecord> list = new ArrayList<>();
                // Checking with has avoids a JSONException when the key is absent, so a response
                // without RMBLog returns the empty list.
                if (jsonObject.has(GAME_TYPE_LIST)) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray(GAME_TYPE_LIST);
                        int len = jsonArray.length();
                        for (int i = 0; i < len; i++) {
                            list.add(GoldRecord.createGoldRecordByJSON(jsonArray.getJSONObject(i)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return list;
            }

            @Override
            public Request getRequest(int page, OnRequestListener listener) {
                // Uses HTJSONListener rather than the array listener used by the other record
                // screens, matching this control's JSONObject type argument.
                return HTAppRequest.getUserRMBLog(
                        getUserInfo().getUid(), page, new HTJSONListener(listener));
            }
        };
        // Attached before requestFirst so the control has the view before any response arrives.
        refreshControl.setNoDataView(nodataView);
        refreshControl.requestFirst();
    }
}
