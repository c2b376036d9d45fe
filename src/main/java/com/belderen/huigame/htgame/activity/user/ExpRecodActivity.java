/*
 * Shows the user's experience log as a paged, pull-to-refresh list with day headers. A
 * RefreshControl fetches pages through getUserExpdList, turns each JSON page into GoldRecord items
 * and marks which items open a today group or an earlier group. The adapter draws an inline header
 * on those items, and a scroll listener keeps the floating rlSuspend header in step with the item
 * at the reported position. The today total sent by the server is held in mtodayExp and shared by
 * the inline and floating headers.
 */
package com.belderen.huigame.htgame.activity.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题：经验明细列表
 */
public class ExpRecodActivity extends BaseActivity {

    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * 悬浮条
     */
    @ViewInject(R.id.rl_suspend)
    RelativeLayout rlSuspend;
    @ViewInject(R.id.tv_title_name)
    TextView tvTopTitleName;
    @ViewInject(R.id.tv_title_value)
    TextView tvTopTitleVal;

    RefreshBaseAdapter<GoldRecord> mAdapter;

    /**
     * Holds the last non-empty todayexp from the server. It stays blank until a page carries one
     * and keeps its old value if a later page sends an empty one.
     */
    private String mtodayExp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_recod);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("经验明细");
        rlSuspend.setVisibility(View.VISIBLE);
        // The floating header starts as the today group with no value, since no page has loaded
        // yet.
        setHeadView("今日获得经验","");
        initView();
    }

    private void setHeadView(String title,String value){
        tvTopTitleName.setText(title);
        tvTopTitleVal.setText(value);
    }

    private void initView() {
        mAdapter = new RefreshBaseAdapter<GoldRecord>(this,R.layout.item_list_gold_record_has_title) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, GoldRecord info, int position) {
                TextView tvTitle = (TextView) holder.findById(R.id.tv_gold_title);
                TextView tvGold = (TextView) holder.findById(R.id.tv_gold);
                TextView tvTime = (TextView) holder.findById(R.id.tv_time);

                tvTitle.setText(info.getGtitle());
                tvTime.setText(info.getCreatetime());
                tvGold.setText(info.getGval());

                RelativeLayout rlTitle = (RelativeLayout) holder.findById(R.id.rl_title);
                tvGold.setCompoundDrawables(null,null,null,null);

                // Rows without a group header must hide rl_title explicitly, because a recycled
                // holder may still show the header of a row that had one.
                if(info.isHasTitle()){
                    TextView tvTitleName = (TextView) holder.findById(R.id.tv_title_name);
                    TextView tvTitleValue = (TextView) holder.findById(R.id.tv_title_value);
                    tvTitleValue.setCompoundDrawables(null,null,null,null);

                    if(info.isToday()){
                        tvTitleName.setText("今日获得经验");
                        tvTitleValue.setText(mtodayExp);
                    }else {
                        tvTitleName.setText("往日获得经验");
                        tvTitleValue.setText("");
                    }
                    rlTitle.setVisibility(View.VISIBLE);
                }else{
                    rlTitle.setVisibility(View.GONE);
                }




            }
        };

        RefreshControl<GoldRecord, JSONObject> control = new RefreshControl<GoldRecord, JSONObject>(recyclerView,refreshLayout,mAdapter,this) {
            @Override
            public List<GoldRecord> getListByJSON(JSONObject data) {
                ArrayList<GoldRecord> list = new ArrayList<>();

                // A page without the explog array yields an empty list.
                if(!data.has(GAME_TYPE_LIST)){
                    return list;
                }

                try {
                    // getString throws if todayexp is absent, and the catch then returns the list
                    // still empty. A page must therefore carry todayexp for its records to show.
                    String todayExp = data.getString("todayexp");
                    if(StringUtil.isVaild(todayExp)){
                        mtodayExp = todayExp;
                    }

                    JSONArray array = data.getJSONArray(GAME_TYPE_LIST);
                    final int count = array.length();
                    for (int i = 0; i <count; i++) {
                        GoldRecord info = GoldRecord.createGoldRecordByJSON(array.getJSONObject(i));
                        // Items are grouped in server order. The first today item opens a today
                        // header, and every today item rearms the earlier flag, so the next older
                        // item opens an earlier header. For today, today, older, older only items
                        // one and three get headers. For older, today, older all three do.
                        if(isToday(info.getCreatetime())){
                            info.setToday(true);
                            if(!hasFirstTodayTitle){
                                info.setHasTitle(true);
                                hasFirstTodayTitle = true;
                            }
                            hasFirstNoTodayTitle = false;

                        }else{
                            if(!hasFirstNoTodayTitle){
                                info.setHasTitle(true);
                                hasFirstNoTodayTitle = true;
                            }
                            info.setToday(false);
                        }

                        list.add(info);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            // The flags live across pages so a group that continues onto the next page gets no
            // second header; requestFirst clears them for a fresh load.
            private boolean hasFirstTodayTitle;
            private boolean hasFirstNoTodayTitle;

            @Override
            public void requestFirst() {
                super.requestFirst();
                hasFirstTodayTitle = false;
                hasFirstNoTodayTitle = false;
            }

            @Override
            public Request getRequest(int page, OnRequestListener onRequestListener) {
                return HTAppRequest.getUserExpdList(getUserInfo().getUid(),page,new HTJSONListener(onRequestListener));
            }

            private static final String GAME_TYPE_LIST = "explog";

            private java.text.SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            /**
             * 是否是当日的
             * */
            boolean isToday(String date){
                // Keeps the first ten characters, the length of a yyyy-MM-dd date, and compares
                // them with today's date formatted the same way in the default time zone. A
                // createtime shorter than ten characters makes substring throw.
                date = date.substring(0,"0000-00-00".length());
                return format.format(new Date()).equals(date);
            }



        };
        control.setOnScrollPositionListener(new RefreshControl.OnScrollPositionListener() {
            @Override
            public void onPosition(int pos) {
                // getDataByPosition can give null for a position with no loaded item, in which
                // case the floating header is left as it is.
                GoldRecord info = mAdapter.getDataByPosition(pos);
                if(info == null){
                    return;
                }
                if(info.isToday()){
                    setHeadView("今日获得经验",mtodayExp);
                }else{
                    setHeadView("往日获得经验","");
                }
            }
        });
        control.initScrollTitile(rlSuspend);
        control.requestFirst();
    }
}
