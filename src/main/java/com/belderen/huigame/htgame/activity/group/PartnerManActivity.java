/*
 * Lists the members of the user's team with paging, sorting and a search box, and offers
 * allocation dialogs for each member. initView builds an adapter whose rows are filled by setView,
 * an OrderLayoutControl holding sortkey, sorttype and searchval, and a RefreshControl whose
 * getRequest reads those three values on each page request. Changing the sort calls onSearch, and
 * typing in the search box calls requestFirst after a pause, so both restart the list from its
 * first page with the current values. mtype, taken from the Intent, is sent as saletid and also
 * decides in setView whether the money allocation button is shown.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.dialog.PartnerBGTDialog;
import com.belderen.huigame.htgame.dialog.PartnerMoneyDialog;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.model.JSONModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.GlideUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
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

public class PartnerManActivity extends BaseActivity {
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.ol_time)
    OrderLayout olTime;
    @ViewInject(R.id.ol_num)
    OrderLayout olNum;
    @ViewInject(R.id.et_input)
    EditText etInput;
    RefreshBaseAdapter<JSONModel> mAdapter;
    RefreshControl mcontrol;
    OrderLayoutControl mOrderControl;
    PartnerMoneyDialog mPartnerMoneyDialog;
    PartnerBGTDialog mPartnerBgtDialog;
    /**
     * The "1" default holds only when getIntent() is null; when the Intent carries no "type"
     * extra, getStringExtra yields null instead.
     */
    String mtype = "1";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_man);
        AnnotateUtil.injectViews(this);
        if (getIntent() != null) {
            mtype = getIntent().getStringExtra("type");
        }
        setSecondPagerStyle("我的团队");
        ViewUtils.setFocusView(findViewById(R.id.iv_search));
        // Both dialogs get the current user info once at creation; each row later passes in only a
        // member uid.
        mPartnerMoneyDialog = new PartnerMoneyDialog(getUserInfo(), this);
        mPartnerBgtDialog = new PartnerBGTDialog(getUserInfo(), this);
        initView();
    }

    private void initView() {
        mAdapter = new RefreshBaseAdapter<JSONModel>(this, R.layout.item_partner_man) {
            @Override
            public void setViewByInfo(RefreshViewHolder viewHolder, JSONModel jsonModel, int position) {
                setView(viewHolder, jsonModel, position);
            }
        };

        // Pairs olTime with "1" and olNum with "2"; onSearch restarts paging so a new sort shows
        // from page one.
        mOrderControl = new OrderLayoutControl(new OrderLayout[]{olTime, olNum}, new String[]{"1", "2"}) {
            @Override
            public void onSearch() {
                mcontrol.requestFirst();
            }
        };
        // Sets the starting sort, so the first request sends sortkey 1 and sorttype 1.
        mOrderControl.addSearchMap("sortkey", "1");
        mOrderControl.addSearchMap("sorttype", "1");
        // getListByJSON turns each page's array into JSONModel rows; a parse error yields an empty
        // list, so that page adds no rows.
        mcontrol = new RefreshControl<JSONModel, JSONArray>(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public List<JSONModel> getListByJSON(JSONArray jsonArray) {
                try {
                    return JSONModel.getList(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            @Override
            public Request getRequest(int pageIndex, OnRequestListener listener) {
                HttpSend.Bulider send = new HttpSend.Bulider("http://api.host.example/ActionApi/AppWebNewApi/",
                        "SaleTeam2_GetMyTeamTuaninfo");
                send.addParam("uid", getUserInfo().getUid());
                send.addParam("saletid", mtype);
                send.addParam("sortkey", mOrderControl.getValByKey("sortkey"));
                send.addParam("sorttype", mOrderControl.getValByKey("sorttype"));
                send.addParam("searchval", mOrderControl.getValByKey("searchval"));
                send.addParam("pageindex", pageIndex + "");
                send.addParam("pagesize", "20");
                return send.create(new HTJSONArrayListener(listener));
            }
        };
        mcontrol.requestFirst();
        etInput.addTextChangedListener(new TextWatcher() {
            // canSearch is cleared while text changes and set once the change is applied; editSeq
            // counts finished edits so a delayed run can tell whether it is still the latest.
            private boolean canSearch;
            private int editSeq;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                canSearch = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                canSearch = true;
                // Spaces are stripped and the rest URL-encoded as UTF-8 before it is stored: "a+
                // b" becomes "a+b", then "a%2Bb".
                String search = etInput.getText().toString().replaceAll(" ", "");
                try {
                    search = URLEncoder.encode(search, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mOrderControl.addSearchMap("searchval", search);
                // Delayed search; a later edit in between skips this request
                final int seq = ++editSeq;
                getHandler().postDelayed(() -> {
                    if (canSearch && seq == editSeq) {
                        mcontrol.requestFirst();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Fills one member row from the JSONModel keys; values are shown as returned, with units or
     * prefixes appended.
     */
    void setView(RefreshViewHolder viewHolder, JSONModel jsonModel, int position) {
        ImageView ivHead = viewHolder.findById(R.id.iv_head);
        TextView tvMonye = viewHolder.findById(R.id.tv_phone);
        TextView tvName = viewHolder.findById(R.id.tv_name);
        ImageView ivMenber = viewHolder.findById(R.id.iv_member);
        TextView tvZhituiName = viewHolder.findById(R.id.tv_daili_name);
        TextView tvDate = viewHolder.findById(R.id.tv_date);
        TextView tvSellPrice = viewHolder.findById(R.id.tv_sell_price);
        TextView tvSellNum = viewHolder.findById(R.id.tv_sell_num);
        TextView tvSellOrder = viewHolder.findById(R.id.tv_sell_order);
        TextView tvFenpei = viewHolder.findById(R.id.tv_fenpei);
        TextView tvFenpeibgt = viewHolder.findById(R.id.tv_fenpei_bgt);
        TextView tvLevel = viewHolder.findById(R.id.tv_level);
        tvMonye.setText(jsonModel.getValueByKey("userphone"));
        tvName.setText(jsonModel.getValueByKey("username"));
        tvLevel.setText("LV " + jsonModel.getValueByKey("userleven"));

        tvDate.setText(jsonModel.getValueByKey("createtime"));
        tvSellPrice.setText(jsonModel.getValueByKey("bgtmoney") + "元");
        tvSellNum.setText(jsonModel.getValueByKey("bgtcount") + "个");
        tvSellOrder.setText(jsonModel.getValueByKey("ordercount") + "单");
        tvZhituiName.setText("直推人数 : " + jsonModel.getValueByKey("tuicount"));
        GlideUtil.loadCircle(this, jsonModel.getValueByKey("userpicpath"), ivHead);
        // The member badge shows only when isvip is exactly "1"; any other value hides it.
        if ("1".equals(jsonModel.getValueByKey("isvip"))) {
            ivMenber.setVisibility(View.VISIBLE);
        } else {
            ivMenber.setVisibility(View.GONE);
        }
        // The money allocation button shows only on the "99" list, and its click handler checks
        // mtype again.
        if ("99".equals(mtype)) {
            tvFenpei.setVisibility(View.VISIBLE);
        } else {
            tvFenpei.setVisibility(View.GONE);
        }
        // Listeners are set on every bind, so a recycled row always opens the dialog for the
        // member it currently shows.
        tvFenpei.setOnClickListener(v -> {
            if ("99".equals(mtype)) {
                // Passes the current user's "rmb" value along with the member uid.
                mPartnerMoneyDialog.show(getUserInfo().getValue("rmb"), jsonModel.getValueByKey("uid"));
            }
        });
        // The coin allocation button gets a listener for every mtype; its visibility is left to
        // the row layout.
        tvFenpeibgt.setOnClickListener(v -> {
            mPartnerBgtDialog.show(jsonModel.getValueByKey("uid"));
        });
    }
}
