/*
 * Shows one user's order list in an OrderListActivity.OrderAdapter, driven by a RefreshLayout. A
 * pull calls requestFirst with the stored muid, and load-more calls the inherited next. Each
 * JSONArray page is fetched through HTAppRequest.getShopWaresUserOrderList, handled by
 * HTDialogListener's JSON-array listener, and parsed into OrderInfo items. The wait dialog is
 * switched off.
 */
package com.belderen.huigame.htgame.view.control;

import com.android.volley.Request;
import com.belderen.huigame.htgame.activity.shop.OrderListActivity;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.OrderInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderListControl extends DataListControl<String, OrderInfo, JSONArray> {

    /**
     * These three fields are set once by the constructor and used by every callback below.
     */
    OrderListActivity.OrderAdapter mAdapter;
    RefreshLayout refreshLayout;
    String muid;

    public OrderListControl(String muid, RefreshLayout refreshLayout, OrderListActivity.OrderAdapter mAdapter, ImpUICommon ic) {
        super(ic);
        this.muid = muid;
        this.refreshLayout = refreshLayout;
        this.mAdapter = mAdapter;

        setWithWaitDialog(false);

        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The field is reached through OrderListControl.this and read when the pull
                // happens, not when the listener is built.
                requestFirst(OrderListControl.this.muid);
            }
        });

        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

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
        // The adapter is emptied and redrawn at once, so old rows do not stay on screen.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();

        // Both animations are ended, so this works whether a refresh or a load-more started the
        // load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    void addList(List list) {
        // Pages go through the adapter's setList, whereas the sibling controls use addList.
        mAdapter.setList(list);
    }

    @Override
    List<OrderInfo> getListByJSON(JSONArray json) {
        List<OrderInfo> infos = new ArrayList<>();
        // An empty array returns early with an empty list.
        if(json.length() == 0) return infos;
        try {
            for (int i = 0; i <json.length();i++){
                OrderInfo info = OrderInfo.createOrderInfoByJSON(json.getJSONObject(i));
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    @Override
    HTListener createHTListener(ImpUICommon impUICommon, OnRequestListener<JSONArray> listener) {
        // Takes impUICommon, unlike the HTJSONArrayListener used by the other controls here.
        return HTDialogListener.createJSONArrayListener(impUICommon, listener);
    }

    @Override
    Request getRequest(String uid, int pageIndex, ImpListener listener) {
        // This call takes the page index before the uid.
        return HTAppRequest.getShopWaresUserOrderList(pageIndex,uid, listener);
    }
}
