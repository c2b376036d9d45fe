/*
 * Shows the current user's order list, loaded page by page into a pull-to-refresh RecyclerView.
 * onCreate sets the layout, injects the annotated views and sets the page title, then initView
 * builds two objects. The first is an adapter that binds each JSONModel into an order row. The
 * second is a RefreshControl subclass that builds the HTTP request for each page and turns each
 * JSONArray response into models. requestFirst starts loading, and tvNodate is registered as the
 * empty-state view.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.model.JSONModel;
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

public class ClubRecodActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)       RecyclerView      recyclerView;
    @ViewInject(R.id.refreshLayout)      RefreshLayout     refreshLayout;
    @ViewInject(R.id.tv_nodata)          TextView          tvNodate;

    RefreshBaseAdapter<JSONModel>       mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_recod);
        // Injection has to follow setContentView and come before initView, because the control is
        // given recyclerView, refreshLayout and tvNodate, and these fields stay null until they
        // are injected.
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("订单");
        initView();
    }

    private void initView() {
        mAdapter = new RefreshBaseAdapter<JSONModel>(this,R.layout.item_club_order) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, JSONModel model, int position) {
                TextView tvTitle = holder.findById(R.id.tv_gold_title);
                TextView tvTime = holder.findById(R.id.tv_time);
                TextView tvGift = holder.findById(R.id.tv_gift);
                TextView tvDetail = holder.findById(R.id.tv_detail);

                tvTitle.setText(model.getValueByKey("title"));
                tvTime.setText(model.getValueByKey("createtime"));
                tvGift.setText(model.getValueByKey("wtitle"));
                // The amount gets the 元 suffix, so an allmoney of "30" shows as "30元".
                tvDetail.setText(model.getValueByKey("allmoney") + "元");
            }
        };

        RefreshControl<JSONModel, JSONArray> control = new RefreshControl<JSONModel, JSONArray>(recyclerView,refreshLayout,mAdapter,this) {
            @Override
            public List<JSONModel> getListByJSON(JSONArray json) {
                List<JSONModel> list = new ArrayList<>();
                try {
                    list.addAll(JSONModel.getList(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return list;
            }

            @Override
            public Request getRequest(int pageIndex, OnRequestListener listener) {
                HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.example/ActionApi/AppWebNewApi/","HYLVipType2_GetMyList");
                bulider.addParam("uid",getUserInfo().getUid());
                // pageIndex comes from RefreshControl; page size is fixed at 20 rows per request.
                bulider.addParam("pageindex",pageIndex + "");
                bulider.addParam("pagesize","20");
                return bulider.create(new HTJSONArrayListener(listener));
            }
        };
        // The empty-state view is registered before the first load is requested.
        control.setNoDataView(tvNodate);
        control.requestFirst();
    }
}
