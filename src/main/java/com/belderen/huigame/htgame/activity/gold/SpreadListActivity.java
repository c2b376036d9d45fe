/*
 * Shows a paged, pull-to-refresh list of referred users whose query is driven by mSearchMap: a
 * sort key, a sort direction and a search value. onCreate reads the list type and title from the
 * intent and hooks SearchTextWatcher to the input. It then builds the adapter and RefreshControl
 * in initRresh before initSearch attaches the four sort headers. The text watcher and the sort
 * headers only write into mSearchMap and then call control.requestFirst after a delay. getRequest
 * reads the map whenever it builds a request, so the map must hold the current criteria before
 * requestFirst runs.
 */
package com.belderen.huigame.htgame.activity.gold;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.NewSpreadInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.GlideUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.DoubleTextView;
import com.belderen.huigame.htgame.view.OrderLayout;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SpreadListActivity extends BaseActivity {
    @ViewInject(R.id.et_input)
    EditText etInput;

    @ViewInject(R.id.ol_time)
    OrderLayout olTime;
    @ViewInject(R.id.ol_gold)
    OrderLayout olGold;
    @ViewInject(R.id.ol_price)
    OrderLayout olPrice;
    @ViewInject(R.id.ol_level)
    OrderLayout olLevel;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    RefreshBaseAdapter<NewSpreadInfo> mAdapter;
    RefreshControl control;

    /**
     * These are the mSearchMap keys. SORTKEY holds one of the column codes "1"–"4", SORTTYPE holds
     * "1" or "2", and SORTVAL holds the encoded search text.
     */
    public static final String SORTKEY = "sortkey";
    public static final String SORTVAL = "searchval";
    public static final String SORTTYPE = "sorttype";

    Map<String, String> mSearchMap = new HashMap<>();

    /**
     * Passed unchanged into every request; SpreadRecodActivity supplies "1" or "2" through the
     * "type" extra.
     */
    String mtype = "1";

    @ViewInject(R.id.iv_search)
    ImageView ivSeach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_list);
        AnnotateUtil.injectViews(this);

        if (getIntent() != null) {
            mtype = getIntent().getStringExtra("type");
            setSecondPagerStyle(getIntent().getStringExtra("title"));
        } else {
            setSecondPagerStyle("一级推荐人明细");
        }
        ViewUtils.setFocusView(ivSeach);
        // The watcher is registered before initRresh creates control; it only touches control
        // inside its delayed task.
        etInput.addTextChangedListener(new SearchTextWatcher(this));
        initRresh();
        initSearch();

    }

    OnSearchClickListener mOnSearchClickListener;

    private void initSearch() {
        // Keys pair with views by index: time "1", gold "3", price "2", level "4".
        mOnSearchClickListener = new OnSearchClickListener(new OrderLayout[]{olTime, olGold, olPrice, olLevel}, new String[]{"1", "3", "2", "4"});
        mOnSearchClickListener.clickInit();
    }

    public class OnSearchClickListener implements View.OnClickListener {
        private OrderLayout[] views;

        /**
         * rids maps a clicked view id back to its column; stats holds 0 for an inactive column,
         * and 1 or 2 for the two directions of the active column.
         */
        private int[] rids, stats;

        private String[] keys;

        /**
         * Total click count, read by the delayed task to tell whether a newer click has happened.
         */
        private int counter = 0;

        public OnSearchClickListener(OrderLayout[] views, String[] keys) {
            this.views = views;
            this.keys = keys;
            rids = new int[views.length];
            stats = new int[views.length];
            for (int i = 0; i < views.length; i++) {
                rids[i] = views[i].getId();
                // The time column starts as the active column. In state 1 it matches the SORTKEY and
                // SORTTYPE "1" set in initRresh.
                if (i == 0)
                    stats[i] = 1;
                else
                    stats[i] = 0;
            }
        }

        private void clickInit() {
            for (OrderLayout temp : views) {
                temp.setOnClickListener(this);
            }
        }

        public void onClick(View v) {
            counter++;

            int vid = v.getId();

            int index = 0;
            // The clicked column cycles 1→2→1 and every other column resets to 0. With time active
            // at 1, clicking time gives 2, clicking it again gives 1, and clicking gold then gives
            // gold 1 and time 0.
            for (int i = 0; i < rids.length; i++) {
                if (rids[i] == vid) {
                    if (stats[i] == 2)
                        stats[i] = 1;
                    else
                        stats[i] += 1;
                    index = i;
                } else {
                    stats[i] = 0;
                }
            }

            update();

            // Copied into finals so the anonymous runnable can use this click's column and
            // direction.
            final int stat = stats[index];
            final String key = keys[index];
            // only the last click within the delay triggers a request
            getHandler().postDelayed(new IndexRunnable(counter) {
                public void run() {
                    // counter is the outer field read at run time, and getIndex is the count taken
                    // when this click was posted. For three quick clicks, tasks 1, 2 and 3 are
                    // posted, and after 500 ms only task 3 sees counter == 3.
                    if (counter == getIndex()) {
                        request(key, stat);
                    }
                }
            }, 500);
        }

        /**
         * The mapping is inverted: state 1 gives order type 2, state 2 gives order type 1, and an
         * inactive column gives 0.
         */
        private void update() {
            for (int i = 0; i < views.length; i++) {
                OrderLayout temp = views[i];
                if (stats[i] == 1)
                    temp.setOrderType(2);
                else if (stats[i] == 2)
                    temp.setOrderType(1);
                else
                    temp.setOrderType(0);
            }
        }

        /**
         * Only state 1 yields SORTTYPE "1"; any other state sends "2".
         */
        private void request(String key, int stat) {
            mSearchMap.put(SORTKEY, key);
            if (stat == 1)
                mSearchMap.put(SORTTYPE, "1");
            else
                mSearchMap.put(SORTTYPE, "2");
            control.requestFirst();
        }

    }

    /**
     * Carries the click count captured when the task was posted, for comparison once it runs.
     */
    abstract class IndexRunnable implements Runnable {

        int index;

        public IndexRunnable(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

    }

    private void initRresh() {
        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        ViewUtils.initRefreshLayoutNoItemDecortion(recyclerView, this);

        // The defaults are key "1" (time) and type "1", matching stats[0] = 1 in
        // OnSearchClickListener, so the headers and the first load agree.
        mSearchMap.put(SORTKEY, "1");
        mSearchMap.put(SORTTYPE, "1");

        mAdapter = new RefreshBaseAdapter<NewSpreadInfo>(this, R.layout.item_spread_detail) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, NewSpreadInfo item, int position) {
                ImageView ivHead = (ImageView) holder.findById(R.id.iv_head);
                GlideUtil.loadCircle(SpreadListActivity.this, item.getPicpath(), ivHead);
                TextView tvPhone = (TextView) holder.findById(R.id.tv_phone);
                TextView tvName = (TextView) holder.findById(R.id.tv_name);
                ImageView ivMember = (ImageView) holder.findById(R.id.iv_member);
                TextView tvTime = (TextView) holder.findById(R.id.tv_date);
                TextView tvRmn = (TextView) holder.findById(R.id.tv_rmb);
                TextView tvGold = (TextView) holder.findById(R.id.tv_gold);
                DoubleTextView mZhi = (DoubleTextView) holder.findById(R.id.ms_zhi);
                DoubleTextView mJian = (DoubleTextView) holder.findById(R.id.ms_jian);
                TextView tvLevel = (TextView) holder.findById(R.id.tv_level);

                tvPhone.setText(item.getPhone());
                tvName.setText(item.getUname());
                tvLevel.setText(item.getLevenname());
                tvTime.setText(item.getRegtime());
                tvRmn.setText(item.getSumrmb());
                tvGold.setText(item.getSumgold());
                mZhi.setValueText(item.getZhicount());
                mJian.setValueText(item.getJiancount());
                // The badge shows only for isvip "1" and is otherwise set GONE, so a recycled
                // holder never keeps a stale badge.
                if ("1".equals(item.getIsvip()))
                    ivMember.setVisibility(View.VISIBLE);
                else
                    ivMember.setVisibility(View.GONE);
            }
        };

        control = new RefreshControl<NewSpreadInfo, JSONArray>(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public List<NewSpreadInfo> getListByJSON(JSONArray jsonObject) {
                try {
                    // A parse failure returns an empty list instead of throwing, so that page
                    // simply shows no items.
                    return NewSpreadInfo.createByJSONArrayY(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return new ArrayList<NewSpreadInfo>();
                }
            }

            @Override
            public Request getRequest(int index, OnRequestListener listener) {
                String key = SpreadListActivity.this.mSearchMap.get(SORTKEY);
                String type = SpreadListActivity.this.mSearchMap.get(SORTTYPE);
                String val = SpreadListActivity.this.mSearchMap.get(SORTVAL);
                // No search value is stored until the user types; a missing value, or one
                // StringUtil.isVaild rejects, is sent as an empty string.
                if (!StringUtil.isVaild(val))
                    val = "";
                // Combines the page index from the control, the user id, mtype and the three map
                // values into one request.
                return HTAppRequest.getUserLogTuiInfo(index, SpreadListActivity.this.getUserInfo().getUid(), mtype, key, type, val, new HTJSONArrayListener(listener));
            }
        };

        // The first load runs with the default sort and no search text.
        control.requestFirst();
    }
}
