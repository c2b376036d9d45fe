/*
 * Lists the user's order records in a RecyclerView under a refresh layout. OrderListControl is
 * built with the user's uid, the refresh layout and the adapter, and is started with requestFirst.
 * The inner OrderAdapter holds the current list and binds each row's title and creation time.
 * Tapping a row opens the order detail screen by that order's number.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.model.OrderInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.view.control.OrderListControl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

     OrderAdapter mNormalAdapter;
     OrderListControl control;
     @ViewInject(R.id.recyclerView)
     RecyclerView recyclerView;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_order_list);
          AnnotateUtil.injectViews(this);
          setSecondPagerStyle("订单");
          View view = findViewById(R.id.ll_title);
          view.setFocusable(true);
          view.setFocusableInTouchMode(true);
          view.requestFocus();
          initRresh();
     }

     private void initRresh() {
          RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
          LinearLayoutManager manager = new LinearLayoutManager(this);
          recyclerView.setLayoutManager(manager);
          manager.setOrientation(LinearLayoutManager.VERTICAL);
          mNormalAdapter = new OrderAdapter();
          recyclerView.setAdapter(mNormalAdapter);
          recyclerView.setItemAnimator(new DefaultItemAnimator());
          // The control gets the adapter directly; the adapter's clear and setList are the public
          // ways to change its data.
          control = new OrderListControl(getUserInfo().getUid(), refreshLayout, mNormalAdapter, this);
          control.requestFirst();
     }

     public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.VH> {

          /**
           * Starts as an empty list so getItemCount works before any data arrives.
           */
          private List<OrderInfo> mDatas = new ArrayList<OrderInfo>();

          /**
           * Empties the current list in place, which after setList is the caller's own list
           * object. Neither clear nor setList calls notifyDataSetChanged, so the caller must
           * notify the RecyclerView afterwards.
           */
          public void clear() {
               mDatas.clear();
          }

          public void setList(List<OrderInfo> list) {
               // Keeps the given reference rather than copying it. The list must not be null,
               // since getItemCount calls size() on it.
               mDatas = list;
          }

          @Override
          public void onBindViewHolder(final VH holder, final int position) {

               // The order is captured as final so the click listener opens the order bound at
               // this time, not one at a later position.
               final OrderInfo info = mDatas.get(position);

               holder.tvName.setText(info.getWtitle());
               holder.tvCreatetime.setText(info.getCreatetime());
               holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // The row's order opens by its order number, as in LycheeOrderActivity.
                         startActivity(IntentCreator.createLycheeOrderDetailIntent(info.getOrderno(), OrderListActivity.this));
                    }
               });
          }


          @Override
          public int getItemCount() {
               return mDatas.size();
          }

          @Override
          public VH onCreateViewHolder(ViewGroup viewGroup, int i) {

               // attachToRoot is false because the RecyclerView adds the row view itself.
               View v = LayoutInflater.from(OrderListActivity.this).inflate(R.layout.item_list_order_record, viewGroup, false);
               return new VH(v);
          }


          /**
           * Caches the row's title and time views once per view holder so binding does not look
           * them up again.
           */
          public class VH extends RecyclerView.ViewHolder {

               public final TextView tvName;
               public final TextView tvCreatetime;


               public VH(View itemView) {
                    super(itemView);
                    tvName = (TextView) itemView.findViewById(R.id.tv_gold_title);
                    tvCreatetime = (TextView) itemView.findViewById(R.id.tv_time);
               }
          }
     }
}
