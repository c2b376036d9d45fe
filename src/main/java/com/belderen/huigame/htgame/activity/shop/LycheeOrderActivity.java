/*
 * Shows the signed-in user's shop orders as a paged, pull-to-refresh list. An anonymous
 * RefreshControl requests each page through getShopWaresUserOrderList with the user's uid. It
 * turns the returned JSONArray into LycheeOrder items in getListByJSON and hands them to the
 * adapter, which binds one order per row. Tapping a row opens the detail screen for that order's
 * number. The empty-state tip is driven only by the first page's result.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.LycheeOrder;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LycheeOrderActivity extends BaseActivity {

    /**
     * Empty-state tip, toggled from getListByJSON when page 1 has no orders.
     */
    @ViewInject(R.id.tv_tip)
    TextView tvTip;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Row adapter built in initView; the RefreshControl fills it, and the click listener reads
     * orders from it.
     */
    RefreshBaseAdapter<LycheeOrder> mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before AnnotateUtil.injectViews so the annotated fields can be
        // found in the inflated layout, and initView must run last because it uses those fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lychee_order);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("订单");
        initView();
    }

    private void initView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // Binds one order per row: state name, creation time, title, price and count as text, and
        // the picture loaded by Glide from the order's picPath.
        mAdapter = new RefreshBaseAdapter<LycheeOrder>(this, R.layout.item_lychee_order) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, LycheeOrder info, int position) {

                TextView tv_state = (TextView) holder.findById(R.id.tv_state);
                TextView tv_time = (TextView) holder.findById(R.id.tv_time);
                TextView tv_title = (TextView) holder.findById(R.id.tv_title);
                TextView tv_price = (TextView) holder.findById(R.id.tv_price);
                TextView tv_count = (TextView) holder.findById(R.id.tv_count);
                ImageView iv_img = (ImageView) holder.findById(R.id.iv_img);

                tv_state.setText(info.getOstatename());
                tv_time.setText(info.getCreatetime());
                tv_title.setText(info.getTitle());
                // Price gets a yen prefix and count an "x" prefix, so a count of 3 shows as "x3".
                tv_price.setText("¥ " + info.getPrice());
                tv_count.setText("x" + info.getCount());
                Glide.with(LycheeOrderActivity.this)
                        .load(info.getPicPath())
                        .into(iv_img);
            }
        };
        mAdapter.setOnItemClickListener(recyclerView, new RefreshBaseAdapter.OnItemClickListener<LycheeOrder>() {
            @Override
            public void onClickItem(LycheeOrder info, int pos) {

                // The order number is the only data passed to the detail screen, which loads
                // everything else itself.
                startActivity(IntentCreator.createLycheeOrderDetailIntent(info.getOrderno(),LycheeOrderActivity.this));
            }
        });
        // The control is started with requestFirst right after construction and is not kept in a
        // field; it calls getRequest to fetch a page and getListByJSON to parse it.
        new RefreshControl<LycheeOrder, JSONArray>(recyclerView, refreshLayout, mAdapter, this) {

            @Override
            public List<LycheeOrder> getListByJSON(JSONArray jsonArray) {
                // If LycheeOrder.getList throws, the exception is only printed and list stays
                // null. On page 1 that shows the tip, and null is returned to the control as is.
                List<LycheeOrder> list = null;

                try {
                    list = LycheeOrder.getList(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the first page decides the tip, so a later empty page at the end of the
                // data does not show "no orders" over rows already loaded.
                if (getPageIndex() == 1) {
                    if (list == null || list.size() == 0) {
                        tvTip.setVisibility(View.VISIBLE);
                    } else {
                        tvTip.setVisibility(View.GONE);
                    }
                }
                return list;
            }

            @Override
            public Request getRequest(int page, OnRequestListener listener) {

                // The page number comes from the control. The listener is wrapped by
                // createJSONArrayListener so the response arrives as the JSONArray this control is
                // typed for.
                return HTAppRequest.getShopWaresUserOrderList(page, LycheeOrderActivity.this.getUserInfo().getUid(), HTDialogListener.createJSONArrayListener(LycheeOrderActivity.this, listener));
            }
        }.requestFirst();
    }


}
