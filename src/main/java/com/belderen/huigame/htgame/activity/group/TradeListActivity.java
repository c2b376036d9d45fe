/*
 * Lists open trade listings in a pull-to-refresh RecyclerView driven by TradeBGTListControl, with
 * the user's search filters kept in mSearchMap. Three sortable header cells (date, unit price and
 * amount) share one OnSearchClickListener. It cycles each cell's sort direction, resets the other
 * cells and, after a short delay, sends only the most recent sort request. Tapping a listing opens
 * its detail screen for a result, and an OK result reloads the list.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.model.TradeInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.OrderLayout;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.belderen.huigame.htgame.view.control.TradeBGTListControl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class TradeListActivity extends BaseActivity {
    public static final String SORTNAME = "sortname";
    public static final String SORTTYPE = "sorttype";
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.ol_date)
    OrderLayout olDate;//日期
    @ViewInject(R.id.ol_price)
    OrderLayout olPrice;//单价
    @ViewInject(R.id.ol_num)
    OrderLayout olNum;//额度
    @ViewInject(R.id.btn_sell)
    Button btnSell;
    @ViewInject(R.id.tv_right)
    TextView tvRight;
    OnSearchClickListener mOnSearchClickListener;
    // 记录当前页面查询的状态
    Map<String, String> mSearchMap = new HashMap<String, String>();
    TradeBGTListControl control;
    NormalAdapter mNormalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_list);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("收购");
        tvRight.setText("交易记录");
        tvRight.setVisibility(View.VISIBLE);
        initButton();
        initRresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * The list's default order is newest first, by showtime descending. The adapter must exist
     * before the control is built around it and before the first request is sent.
     */
    private void initRresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ViewUtils.initRefreshLayout(recyclerView, this);
        recyclerView.setAdapter(mNormalAdapter = new NormalAdapter(this, R.layout.item_list_trade));
        control = new TradeBGTListControl(refreshLayout, mNormalAdapter, this);
        mSearchMap.put(SORTNAME, "showtime");
        mSearchMap.put(SORTTYPE, "desc");
        mSearchMap.put("uid", getUserInfo().getUid());
        control.requestFirst(mSearchMap);
        mNormalAdapter.setOnItemClickListener(recyclerView, new RefreshAdapter.OnItemClickListener<TradeInfo>() {
            @Override
            public void onClickItem(TradeInfo data, int pos) {
                // Request code 3091 ties this launch to the reload check in onActivityResult.
                startActivityForResult(IntentCreator.createTradeSellViewIntent(data.getId(), TradeListActivity.this), 3091);
            }
        });
    }

    /**
     * Binds each TradeInfo to a row: name, phone, date, remaining count with the unit suffix, unit
     * price per point and a circle-cropped avatar.
     */
    public class NormalAdapter extends RefreshAdapter<TradeInfo, NormalAdapter.VH> {

        public NormalAdapter(Context context, int resId) {
            super(context, resId);
        }

        @Override
        public VH createHolder(View v) {
            return new VH(v);
        }

        @Override
        public void setViewByInfo(VH viewHolder, TradeInfo tradeInfo, int i) {
            viewHolder.tvName.setText(tradeInfo.getUname());
            viewHolder.tvPhone.setText(tradeInfo.getPhone());
            viewHolder.tvDate.setText(tradeInfo.getShowtime());
            viewHolder.tvCount.setText(tradeInfo.getNowcount() + "版通积分");
            viewHolder.tvPrice.setText(tradeInfo.getBgtprice() + "元 / 版通积分");
            Glide.with(TradeListActivity.this).load(tradeInfo.getPicpath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.ivPic);
        }

        class VH extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvPhone;
            TextView tvCount;
            TextView tvPrice;
            TextView tvDate;
            ImageView ivPic;

            VH(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_name);
                tvPhone = itemView.findViewById(R.id.tv_phone);
                tvCount = itemView.findViewById(R.id.tv_count);
                tvPrice = itemView.findViewById(R.id.tv_price);
                tvDate = itemView.findViewById(R.id.tv_date);
                ivPic = itemView.findViewById(R.id.iv_head);
            }
        }
    }

    private void initButton() {
        btnSell.setOnClickListener(v -> startActivity(IntentCreator.createTradeSellIntent(this)));
        // The arrays are matched by index, so the date, price and amount cells sort by showtime,
        // bgtprice and nowcount respectively.
        mOnSearchClickListener = new OnSearchClickListener(new OrderLayout[]{olDate, olPrice, olNum}, new String[]{"showtime", "bgtprice", "nowcount"});
        tvRight.setOnClickListener(v -> startActivity(TradeOrderRecordActivity.class));
        olDate.setOnClickListener(mOnSearchClickListener);
        olNum.setOnClickListener(mOnSearchClickListener);
        olPrice.setOnClickListener(mOnSearchClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the detail screen with RESULT_OK triggers a reload, through the
        // control's no-argument requestFirst.
        if (requestCode == 3091 && resultCode == RESULT_OK) {
            control.requestFirst();
        }
    }

    /**
     * Remembers the click counter value at the moment a delayed request was posted, so the request
     * can tell later whether a newer click came after it.
     */
    abstract class IndexRunnable implements Runnable {
        int index;

        public IndexRunnable(int index) {
            this.index = index;
        }

        public int getIndex() {
            return this.index;
        }
    }

    /**
     * Each cell's state is 0 for unsorted, 1 for ascending or 2 for descending. A click moves 0 to
     * 1, 1 to 2 and 2 back to 1, and resets every other cell to 0.
     */
    public class OnSearchClickListener implements View.OnClickListener {
        private OrderLayout[] views;
        private String[] keys;
        private int[] rids;
        private int[] stats;
        private int counter = 0;

        public OnSearchClickListener(OrderLayout[] tvs, String[] keys) {
            this.views = tvs;
            this.keys = keys;
            rids = new int[views.length];
            stats = new int[views.length];
            for (int i = 0; i < views.length; i++) {
                rids[i] = views[i].getId();
                stats[i] = 0;
            }
        }

        @Override
        public void onClick(View v) {
            // For example, tapping the date cell twice gives 1 then 2, which is ascending then
            // descending. Tapping price after that sets date to 0 and price to 1.
            this.counter++;
            int id = v.getId();
            int pos = 0;
            for (int i = 0; i < rids.length; i++) {
                if (rids[i] == id) {
                    if (stats[i] == 2) {
                        stats[i] = 1;
                    } else {
                        stats[i] = stats[i] + 1;
                    }
                    pos = i;
                } else {
                    stats[i] = 0;
                }
            }
            update();
           String key = keys[pos];
            final int stat = stats[pos];
            // 延迟请求，连续点击时只执行最后一次
            getHandler().postDelayed(new IndexRunnable(counter) {
                @Override
                public void run() {
                    if (OnSearchClickListener.this.counter == this.getIndex()) {
                        request(key,stat);
                    }
                }

                private void request(String key, int type) {
                    // Writes the new sort key and direction into the shared map, where state 1
                    // maps to "asc" and anything else to "desc", then asks the control to reload.
                    mSearchMap.put(SORTNAME, key);
                    if (type == 1) {
                        mSearchMap.put(SORTTYPE, "asc");
                    } else {
                        mSearchMap.put(SORTTYPE, "desc");
                    }
                    control.requestFirst(mSearchMap);
                }
            }, 500);

        }

        /**
         * The cell display codes run opposite to the click states: state 1 (ascending) is shown
         * with order type 2, state 2 (descending) with order type 1, and state 0 with type 0.
         */
        private void update() {
            for (int i = 0; i < views.length; i++) {
                OrderLayout tv = views[i];
                if (stats[i] == 1) {//升序
                    tv.setOrderType(2);
                } else if (stats[i] == 2) {//降序
                    tv.setOrderType(1);
                } else {
                    tv.setOrderType(0);
                }
            }
        }
    }
}
