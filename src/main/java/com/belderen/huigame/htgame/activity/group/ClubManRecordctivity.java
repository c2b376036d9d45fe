/*
 * Lists the members recommended under one category, given by the id and title extras, through a
 * RefreshControl that requests pages from HTAppRequest.cityClubTuiInfo. The sort and search state
 * lives in an OrderLayoutControl under the keys sortkey, sorttype and searchval. A sort change
 * (onSearch) writes into it and calls requestFirst, and so does a debounced edit of the search
 * box. getRequest reads the three values back for each page, and setView binds each row from a
 * GroupManInfo parsed by createByJSONArrayY.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.GroupManInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.GlideUtil;
import com.belderen.huigame.htgame.view.DoubleTextView;
import com.belderen.huigame.htgame.view.OrderLayout;
import com.belderen.huigame.htgame.view.control.OrderLayoutControl;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
    推荐列表
 */
public class ClubManRecordctivity extends BaseActivity {
    @ViewInject(R.id.ol_num)
    OrderLayout olNum;
    @ViewInject(R.id.ol_time)
    OrderLayout olTime;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.et_input)
    EditText etInput;

    RefreshBaseAdapter mAdapter;
    OrderLayoutControl mOrderControl;
    RefreshControl mcontrol;

    /**
     * Category id sent as the type argument of the list request. The "1" default survives only
     * when there is no intent, because onCreate otherwise overwrites it with the id extra.
     */
    String mtype = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_man_record);
        AnnotateUtil.injectViews(this);
        // Like mtype, this default title is kept only when the activity has no intent.
        String title = "推荐成员";
        if (getIntent() != null) {
            mtype = getIntent().getStringExtra("id");
            title = getIntent().getStringExtra("title");
        }
        setSecondPagerStyle(title);
        initView();
    }

    private void initView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Only pull-to-refresh stays active, because load-more is switched off here.
        refreshLayout.setEnableLoadMore(false);

        mAdapter = new RefreshBaseAdapter<GroupManInfo>(this,  R.layout.item_club_man) {
            @Override
            public void setViewByInfo(RefreshViewHolder viewHolder, GroupManInfo groupManInfo, int position) {
                setView(viewHolder, groupManInfo, position);
            }
        };

        // The layouts map to sort values in order: olTime to "1" and olNum to "2". onSearch
        // reloads through mcontrol, which is assigned further down in this method.
        mOrderControl = new OrderLayoutControl(new OrderLayout[]{olTime, olNum}, new String[]{"1", "2"}) {
            @Override
            public void onSearch() {
                mcontrol.requestFirst();
            }
        };
        // Seeds sortkey and sorttype with "1", so the first request, sent before the user touches
        // a sort control, already has both values.
        mOrderControl.addSearchMap("sortkey", "1");
        mOrderControl.addSearchMap("sorttype", "1");

        // getListByJSON turns a parse failure into an empty list, so a bad payload gives no rows
        // instead of an exception.
        mcontrol = new RefreshControl<GroupManInfo, JSONArray>(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public List<GroupManInfo> getListByJSON(JSONArray data) {
                try {
                    return GroupManInfo.createByJSONArrayY(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            @Override
            public Request getRequest(int page, OnRequestListener onRequestListener) {
                // The page number is passed as a string. searchval is whatever afterTextChanged
                // last stored; before any typing, no searchval entry has been added to the map.
                return HTAppRequest.cityClubTuiInfo(getUserInfo().getUid(), mtype, mOrderControl.getValByKey("sortkey"),
                        mOrderControl.getValByKey("sorttype"), mOrderControl.getValByKey("searchval"), page + "",
                        new HTJSONArrayListener(onRequestListener));
            }
        };

        mcontrol.requestFirst();

        etInput.addTextChangedListener(new TextWatcher() {
            // canSearch is cleared in onTextChanged and set again in afterTextChanged. editSeq
            // counts edits, so only the newest delayed search runs.
            private boolean canSearch;
            private int editSeq;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                canSearch = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                canSearch = true;
                // Spaces are stripped and the rest is URL-encoded as UTF-8 before it is stored.
                // For example, "a b+c" becomes "ab+c" and then "ab%2Bc". If encoding fails, the
                // stripped text is stored as it is.
                String searchval = etInput.getText().toString().replaceAll(" ", "");
                try {
                    searchval = URLEncoder.encode(searchval, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mOrderControl.addSearchMap("searchval", searchval);
                // search only if no further edit arrived within the delay
                final int seq = ++editSeq;
                getHandler().postDelayed(() -> {
                    if (canSearch && seq == editSeq)
                        mcontrol.requestFirst();
                }, 1000);
            }
        });
    }

    /**
     * Loads the head picture as a circle and fills the phone and name texts from the row's
     * GroupManInfo.
     */
    void setView(RefreshViewHolder holder, GroupManInfo tw, int position) {
        ImageView ivHead = (ImageView)holder.findById(R.id.iv_head);
        GlideUtil.loadCircle(this, tw.getPicpath(), ivHead);
        TextView tvPhone = (TextView) holder.findById(R.id.tv_phone);
        TextView tvName = (TextView)holder.findById(R.id.tv_name);
        ImageView ivMember = (ImageView)holder.findById(R.id.iv_member);
        TextView tvDate = (TextView)holder.findById(R.id.tv_date);
        TextView tvRmb = (TextView)holder.findById(R.id.tv_rmb);
        TextView tvGold = (TextView)holder.findById(R.id.tv_gold);
        DoubleTextView msZhi = (DoubleTextView)holder.findById(R.id.ms_zhi);
        DoubleTextView msJian = (DoubleTextView)holder.findById(R.id.ms_jian);
        TextView tvLevel = (TextView)holder.findById(R.id.tv_level);

        tvPhone.setText(tw.getPhone());
        tvName.setText(tw.getUname());
    }
}
