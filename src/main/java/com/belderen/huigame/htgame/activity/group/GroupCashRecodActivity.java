/*
 * Paged withdrawal history. A RefreshControl drives the loading: it asks getRequest for the
 * request for a given page and turns each JSON array response into TixianRecord items through
 * getListByJSON for the adapter. That conversion also shows or hides the empty tip. The intent's
 * "type" extra chooses between the club endpoint and the team endpoint.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.TixianRecord;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupCashRecodActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    RefreshBaseAdapter<TixianRecord> mAdapter;
    /**
     * Starts as "" but is replaced by getStringExtra, which gives null when the extra is absent;
     * both cases fall through to the team log, because CLUB_PARAM.equals(...) is false for them.
     */
    String type="";

    @ViewInject(R.id.tv_tip)
    TextView tvTip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_recod);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("提现记录");
        if(getIntent()!=null){
            type = getIntent().getStringExtra("type");
        }
        initView();
    }

    private void initView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Each row shows the creation time, the amount and the status name exactly as the record
        // gives them.
        mAdapter = new RefreshBaseAdapter<TixianRecord>(GroupCashRecodActivity.this, R.layout.item_list_group_cash_record) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, TixianRecord info, int position) {
                TextView tvTime = (TextView) holder.findById(R.id.tv_time);
                TextView tvMoney = (TextView) holder.findById(R.id.tv_money);
                TextView tvResult = (TextView) holder.findById(R.id.tv_result);
                tvTime.setText(info.getCreatetime());
                tvMoney.setText(info.getTimoney());
                tvResult.setText(info.getTistatename());
            }
        };
        RefreshControl<TixianRecord, JSONArray> refreshControl = new RefreshControl<TixianRecord, JSONArray>(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public List<TixianRecord> getListByJSON(JSONArray response) {
                // Stays null if parsing throws, and that null is returned.
                List<TixianRecord> list = null;
                try {
                    list = TixianRecord.getList(response);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // The tip is shown when a response gives no records, whether the list is null or
                // empty, and hidden otherwise.
                if(list == null||list.size() == 0){
                    tvTip.setVisibility(View.VISIBLE);
                }else {
                    tvTip.setVisibility(View.GONE);
                }
                return list;
            }

            @Override
            public Request<JSONArray> getRequest(int page, OnRequestListener<JSONArray> listener) {
                Request<JSONArray> request;
                // Only the exact value "club" selects the city club log; every other value
                // requests the team sale log for the same uid and page.
                if(CLUB_PARAM.equals(type)) {
                    request = HTAppRequest.getCityClubTixianLog(getUserInfo().getUid(), page, new HTJSONArrayListener(listener));
                }else {
                    request = HTAppRequest.getTeamSaleTixianLog(getUserInfo().getUid(), page, new HTJSONArrayListener(listener));
                }
                return request;
            }

        };
        // Turns on the wait dialog for these requests; requestFirst then loads the first page.
        refreshControl.setWithWaitDialog(true);
        refreshControl.requestFirst();
    }

    public final static String CLUB_PARAM = "club";
}
