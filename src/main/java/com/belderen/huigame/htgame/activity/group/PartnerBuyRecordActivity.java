/*
 * Shows one of several paged record lists for the current user, chosen in onCreate from an integer
 * "type" intent extra: purchases, bonuses, a logbgt log, or four direct and indirect referral
 * performance views. Each init method adds a divider and builds a RefreshBaseAdapter that binds
 * one JSONModel per row. It also builds a RefreshControl that requests a page (uid, pageindex,
 * pagesize 20), turns the response into rows, and starts with requestFirst. The purchase, bonus
 * and logbgt lists expect a bare JSON array. The four performance lists expect an object whose
 * "list" holds the rows and whose top-level fields fill the shared header views on the first page.
 * RefreshLayoutHelper packages that object-style flow for the two club views.
 */
package com.belderen.huigame.htgame.activity.group;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.JSONModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.belderen.huigame.htgame.view.refresh.RefreshViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:记录
 */

public class PartnerBuyRecordActivity extends BaseActivity {
    /**
     * Values of the "type" intent extra read in onCreate. GIVE_TYPE is never compared directly;
     * it, and any value other than 0 and 2 to 6, reaches the final else branch and shows the bonus
     * list.
     */
    public static final int BUY_TYPE = 0;
    public static final int GIVE_TYPE = 1;
    public static final int PARTNER_ZHI_TYPE = 2;
    public static final int PARTNER_JIAN_TYPE = 3;
    public static final int BGT_TYPE = 4;
    public static final int CLUB_ZHI_TYPE = 5;
    public static final int CLUB_JIAN_TYPE = 6;

    /**
     * Bound by AnnotateUtil.injectViews from the activity layout. Every init method shares this
     * one list and refresh layout, so each activity instance sets up exactly one list kind.
     */
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * Handed to each RefreshControl through setNoDataView as the empty-state view.
     */
    @ViewInject(R.id.tv_nodata)
    TextView tvNodate;
    /**
     * This and the next three header views are filled only for the object-style performance lists,
     * by a setTopView variant, from the first page's response.
     */
    @ViewInject(R.id.tv_bgtmoney)
    TextView tvBgtMoney;
    @ViewInject(R.id.tv_bgtcount)
    TextView tvBgtCount;
    @ViewInject(R.id.tv_bgtcount_title)
    TextView tvBgtCountTitle;
    @ViewInject(R.id.tv_shouyimoney)
    TextView tvShouyimoney;
    /**
     * Header block made visible only for the four performance types; for other types it keeps the
     * visibility given by the layout.
     */
    @ViewInject(R.id.ll_spread)
    View vSpread;
    /**
     * Adapter for the non-club lists; the club variants create their adapter inside
     * RefreshLayoutHelper and do not assign this field.
     */
    RefreshBaseAdapter<JSONModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_buy_record);
        // Follows setContentView, since the @ViewInject ids refer to views in the layout just set.
        AnnotateUtil.injectViews(this);
        // A null intent or a missing "type" extra leaves this at BUY_TYPE, so the purchase
        // list is shown.
        int mType = BUY_TYPE;
        if (getIntent() != null) {
            mType = getIntent().getIntExtra("type", BUY_TYPE);
        }
        // Each branch sets the page title and then calls exactly one init method, which also fires
        // the first request. A new type needs its own constant, a branch here and an init method.
        if (mType == BUY_TYPE) {
            setSecondPagerStyle("购买记录");
            initBuyView();
        } else if (mType == PARTNER_ZHI_TYPE) {
            setSecondPagerStyle("我的业绩");
            initZhiView();
            vSpread.setVisibility(View.VISIBLE);
        } else if (mType == PARTNER_JIAN_TYPE) {
            setSecondPagerStyle("我的业绩");
            vSpread.setVisibility(View.VISIBLE);
            initJianView();
        } else if (mType == BGT_TYPE) {
            setSecondPagerStyle("艺珍惠通记录");
            initBGTView();
        } else if (mType == CLUB_ZHI_TYPE) {
            setSecondPagerStyle("我的直推");
            initClubZhiView();
            vSpread.setVisibility(View.VISIBLE);
        } else if (mType == CLUB_JIAN_TYPE) {
            setSecondPagerStyle("我的间推");
            initClubJianView();
            vSpread.setVisibility(View.VISIBLE);
        } else {
            setSecondPagerStyle("奖金记录");
            initGiveView();
        }

    }

    /**
     * Lists logbgt entries for the user, shown with the unit 个 and colored by sign. The response
     * is a bare JSON array, so this list has no header summary.
     */
    private void initBGTView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new RefreshBaseAdapter<JSONModel>(this, R.layout.item_partner_buy_record) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, JSONModel json, int i) {
                TextView tvTitle = holder.findById(R.id.tv_title);
                TextView tvDate = holder.findById(R.id.tv_date);
                TextView tvNum = holder.findById(R.id.tv_num);
                TextView tvValue = holder.findById(R.id.tv_value);
                tvTitle.setText(json.getValueByKey("tidname"));
                tvDate.setText(json.getValueByKey("createtime"));
                tvNum.setText(json.getValueByKey("remark"));
                // The raw string is displayed as is; the parsed number below only picks the color.
                tvValue.setText(json.getValueByKey("logbgt") + "个");
                double doubleValue = StringUtil.getDouble(json.getValueByKey("logbgt"));
                // Zero and positive amounts are red, negative ones green; for example "-3" parses
                // to -3.0 and turns green, while "0" stays red. Each sign sets a color, so a
                // reused row does not keep the previous item's color.
                if (doubleValue >= 0) {
                    tvValue.setTextColor(PartnerBuyRecordActivity.this.getResources().getColor(R.color.acution_red));
                } else if (doubleValue < 0) {
                    tvValue.setTextColor(PartnerBuyRecordActivity.this.getResources().getColor(R.color.acution_green));
                }
            }
        };
        RefreshControl<JSONModel, JSONArray> refreshControl = new RefreshControl<JSONModel, JSONArray>(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public List<JSONModel> getListByJSON(JSONArray jsonArray) {
                // A parse failure is printed and becomes an empty page rather than an exception
                // reaching RefreshControl.
                try {
                    return JSONModel.getList(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            @Override
            public Request getRequest(int pageIndex, OnRequestListener listener) {
                HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.example/ActionApi/AppWebNewApi/", "SaleTeam2_GetMyTeamBgtBoLog");
                bulider.addParam("uid", getUserInfo().getUid());
                bulider.addParam("pageindex", pageIndex + "");
                bulider.addParam("pagesize", "20");
                // HTJSONArrayListener matches getListByJSON taking a JSONArray; the object-style
                // lists pair HTJSONListener with a JSONObject instead.
                return bulider.create(new HTJSONArrayListener(listener));
            }
        };
        // Registered before requestFirst so the empty-state view is already known when the first
        // page arrives.
        refreshControl.setNoDataView(tvNodate);
        refreshControl.requestFirst();
    }

    /**
     * Lists direct-referral sales. The response is an object: its "list" array feeds the rows, and
     * its top-level bgtmoney, bgtcount and shouyimoney fill the header.
     */
    private void initZhiView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new RefreshBaseAdapter<JSONModel>(this, R.layout.item_partner_income_zhi) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, JSONModel json, int i) {
                TextView tvUname = holder.findById(R.id.tv_uname);
                TextView tvDate = holder.findById(R.id.tv_date);
                TextView tvPhone = holder.findById(R.id.tv_phone);
                TextView tvRemark = holder.findById(R.id.tv_remark);
                TextView tvMoney = holder.findById(R.id.tv_money);
                TextView tvNum = holder.findById(R.id.tv_num);
                TextView tvIncome = holder.findById(R.id.tv_income);
                String bili = json.getValueByKey("bili");
                tvUname.setText(json.getValueByKey("username"));
                tvPhone.setText(json.getValueByKey("userphone"));
                tvDate.setText(json.getValueByKey("createtime"));
                // Builds the remark from the bili percentage; bili "10" shows 直推10%.
                tvRemark.setText("直推" + bili + "%");
                tvMoney.setText(json.getValueByKey("bgtmoney"));
                tvNum.setText(json.getValueByKey("bgtcount"));
                tvIncome.setText(json.getValueByKey("shouyimoney"));
            }
        };

        RefreshControl<JSONModel, JSONObject> refreshControl = new RefreshControl<JSONModel, JSONObject>(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public List<JSONModel> getListByJSON(JSONObject jsonObject) {
                try {
                    // Only the first page refreshes the header, so pages appended later do not
                    // overwrite the totals.
                    if (getPageIndex() == 1) {
                        setTopView(jsonObject);
                    }
                    // getJSONArray throws when "list" is missing or not an array, and the catch
                    // turns that into an empty page.
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    return JSONModel.getList(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            @Override
            public Request getRequest(int pageIndex, OnRequestListener listener) {
                HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.example/ActionApi/AppWebNewApi/", "SaleTeam2_GetMyTeamSaleZhiLog");
                bulider.addParam("uid", getUserInfo().getUid());
                bulider.addParam("pageindex", pageIndex + "");
                bulider.addParam("pagesize", "20");
                return bulider.create(new HTJSONListener(listener));
            }
        };

        refreshControl.setNoDataView(tvNodate);
        refreshControl.requestFirst();
    }

    /**
     * Wraps the object-style paged list for the club views. A subclass supplies the API method
     * name (murl), the row layout and onItemLayout, and may override setTopView to read different
     * summary keys.
     */
    abstract class RefreshLayoutHelper {
        String murl;
        int layoutID;

        public RefreshLayoutHelper(String murl, int layoutID) {
            this.layoutID = layoutID;
            this.murl = murl;
        }

        /**
         * Builds the adapter and its RefreshControl, wires the no-data view and immediately starts
         * the first request, so it must run after the views are injected. The returned adapter is
         * the same one the RefreshControl drives.
         */
        public RefreshBaseAdapter<JSONModel> initAdapter() {
            RefreshBaseAdapter<JSONModel> adapter = new RefreshBaseAdapter<JSONModel>(PartnerBuyRecordActivity.this, layoutID) {
                @Override
                public void setViewByInfo(RefreshViewHolder holder, JSONModel json, int i) {
                    // Row binding is delegated to the subclass; the position argument is dropped.
                    PartnerBuyRecordActivity.RefreshLayoutHelper.this.onItemLayout(holder, json);
                }
            };
            RefreshControl<JSONModel, JSONObject> refreshControl = new RefreshControl<JSONModel, JSONObject>(recyclerView, refreshLayout, adapter, PartnerBuyRecordActivity.this) {
                @Override
                public List<JSONModel> getListByJSON(JSONObject jsonObject) {
                    try {
                        // Only the first page updates the header totals, matching the non-club
                        // object lists.
                        if (getPageIndex() == 1) {
                            setTopView(jsonObject);
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        return JSONModel.getList(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return new ArrayList<>();
                }

                @Override
                public Request getRequest(int pageIndex, OnRequestListener listener) {
                    // Requests come from createRequest, so the parameters live in one place for
                    // both club lists.
                    return PartnerBuyRecordActivity.RefreshLayoutHelper.this.createRequest(pageIndex, listener);
                }
            };

            refreshControl.setNoDataView(tvNodate);
            refreshControl.requestFirst();
            return adapter;
        }

        /**
         * Sends the same parameters as the non-club lists (uid, pageindex as text, pagesize 20);
         * only the API method name in murl varies.
         */
        Request createRequest(int pageIndex, OnRequestListener listener) {
            HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.example/ActionApi/AppWebNewApi/", murl);
            bulider.addParam("uid", getUserInfo().getUid());
            bulider.addParam("pageindex", pageIndex + "");
            bulider.addParam("pagesize", "20");
            return bulider.create(new HTJSONListener(listener));
        }

        /**
         * Default header mapping copies bgtmoney, bgtcount and shouyimoney straight to the three
         * header views; both club subclasses replace it.
         */
        void setTopView(JSONObject jsonObject) throws JSONException {
            String bgtmoney = BaseModel.getValueByJSON("bgtmoney", jsonObject);
            String bgtcount = BaseModel.getValueByJSON("bgtcount", jsonObject);
            String shouyimoney = BaseModel.getValueByJSON("shouyimoney", jsonObject);
            tvBgtMoney.setText(bgtmoney);
            tvBgtCount.setText(bgtcount);
            tvShouyimoney.setText(shouyimoney);
        }

        /**
         * Binds one row; implementations find views by id in the holder and read fields by key
         * from the JSONModel.
         */
        abstract void onItemLayout(RefreshViewHolder holder, JSONModel json);


    }

    /**
     * Club direct-referral list built through RefreshLayoutHelper. It reuses the direct-sales row
     * layout but hides the count column.
     */
    private void initClubZhiView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        new RefreshLayoutHelper("HYLVipType2_ZhiTuiInfo", R.layout.item_partner_income_zhi) {
            @Override
            void onItemLayout(RefreshViewHolder holder, JSONModel json) {
                TextView tvUname = holder.findById(R.id.tv_uname);
                TextView tvDate = holder.findById(R.id.tv_date);
                TextView tvPhone = holder.findById(R.id.tv_phone);
                TextView tvRemark = holder.findById(R.id.tv_remark);
                TextView tvMoney = holder.findById(R.id.tv_money);
                TextView tvNum = holder.findById(R.id.tv_num);
                TextView tvRightTwo = holder.findById(R.id.tv_right_2);
                TextView tvIncome = holder.findById(R.id.tv_income);
                String bili = json.getValueByKey("bili");
                tvUname.setText(json.getValueByKey("username"));
                tvPhone.setText(json.getValueByKey("userphone"));
                tvDate.setText(json.getValueByKey("createtime"));
                tvRemark.setText("直推" + bili + "%");
                tvMoney.setText(json.getValueByKey("bgtmoney"));
                // Hidden on every row of this adapter, so reused holders stay consistent without
                // restoring visibility.
                tvNum.setVisibility(View.GONE);
                tvRightTwo.setVisibility(View.GONE);
                tvIncome.setText(json.getValueByKey("shouyimoney"));
            }

            @Override
            void setTopView(JSONObject jsonObject) throws JSONException {
                String bgtmoney = BaseModel.getValueByJSON("tuimoney", jsonObject);
                String bgtcount = BaseModel.getValueByJSON("tuicount", jsonObject);
                String shouyimoney = BaseModel.getValueByJSON("shouyimoney", jsonObject);
                tvBgtMoney.setText(bgtmoney);
                tvBgtCount.setText(bgtcount);
                tvBgtCountTitle.setText("直推(人数)");
                tvShouyimoney.setText(shouyimoney);
            }
        }.initAdapter();

    }

    /**
     * Indirect-referral sales list. It has the same object response and header as the direct list,
     * but a different API method and a remark that names the intermediate user.
     */
    private void initJianView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new RefreshBaseAdapter<JSONModel>(this, R.layout.item_partner_income_zhi) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, JSONModel json, int i) {
                TextView tvUname = holder.findById(R.id.tv_uname);
                TextView tvDate = holder.findById(R.id.tv_date);
                TextView tvPhone = holder.findById(R.id.tv_phone);
                TextView tvRemark = holder.findById(R.id.tv_remark);
                TextView tvMoney = holder.findById(R.id.tv_money);
                TextView tvNum = holder.findById(R.id.tv_num);
                TextView tvIncome = holder.findById(R.id.tv_income);

                tvUname.setText(json.getValueByKey("username"));
                tvPhone.setText(json.getValueByKey("userphone"));
                tvDate.setText(json.getValueByKey("createtime"));
                String username_jian = json.getValueByKey("username_jian");
                String userphone_jian = json.getValueByKey("userphone_jian");
                String bili = json.getValueByKey("bili");
                // When the intermediate user's name and phone are the same string, it is shown
                // once. With bili "5" and both values "A" the remark reads 间推5 %(A); with phone
                // "B" it reads 间推5 %(A B). There is a space before the percent sign, unlike the
                // direct remark.
                if (username_jian.equals(userphone_jian)) {
                    tvRemark.setText("间推" + bili + " %" + "(" + username_jian + ")");
                } else {
                    tvRemark.setText("间推" + bili + " %" + "(" + username_jian + " " + userphone_jian + ")");
                }

                tvMoney.setText(json.getValueByKey("bgtmoney"));
                tvNum.setText(json.getValueByKey("bgtcount"));
                tvIncome.setText(json.getValueByKey("shouyimoney"));
            }
        };

        RefreshControl<JSONModel, JSONObject> refreshControl = new RefreshControl<JSONModel, JSONObject>(recyclerView, refreshLayout, mAdapter, this) {
            @Override
            public List<JSONModel> getListByJSON(JSONObject jsonObject) {
                try {
                    if (getPageIndex() == 1) {
                        setTopView(jsonObject);
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    return JSONModel.getList(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return new ArrayList<>();
            }

            @Override
            public Request getRequest(int pageIndex, OnRequestListener listener) {
                HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.example/ActionApi/AppWebNewApi/", "SaleTeam2_GetMyTeamSaleJianLog");
                bulider.addParam("uid", getUserInfo().getUid());
                bulider.addParam("pageindex", pageIndex + "");
                bulider.addParam("pagesize", "20");
                return bulider.create(new HTJSONListener(listener));
            }
        };
        refreshControl.setNoDataView(tvNodate);
        refreshControl.requestFirst();
    }

    /**
     * Club indirect-referral list. Row binding mirrors initJianView but hides the count columns,
     * and the header uses the club summary keys.
     */
    private void initClubJianView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        new RefreshLayoutHelper("HYLVipType2_JianTuiInfo", R.layout.item_partner_income_zhi) {
            @Override
            void onItemLayout(RefreshViewHolder holder, JSONModel json) {
                TextView tvUname = holder.findById(R.id.tv_uname);
                TextView tvDate = holder.findById(R.id.tv_date);
                TextView tvPhone = holder.findById(R.id.tv_phone);
                TextView tvRemark = holder.findById(R.id.tv_remark);
                TextView tvMoney = holder.findById(R.id.tv_money);
                TextView tvNum = holder.findById(R.id.tv_num);
                TextView tvIncome = holder.findById(R.id.tv_income);
                TextView tvRightTwp = holder.findById(R.id.tv_right_2);

                tvUname.setText(json.getValueByKey("username"));
                tvPhone.setText(json.getValueByKey("userphone"));
                tvDate.setText(json.getValueByKey("createtime"));
                String username_jian = json.getValueByKey("username_jian");
                String userphone_jian = json.getValueByKey("userphone_jian");
                String bili = json.getValueByKey("bili");
                if (username_jian.equals(userphone_jian)) {
                    tvRemark.setText("间推" + bili + " %" + "(" + username_jian + ")");
                } else {
                    tvRemark.setText("间推" + bili + " %" + "(" + username_jian + " " + userphone_jian + ")");
                }

                tvMoney.setText(json.getValueByKey("bgtmoney"));
                tvIncome.setText(json.getValueByKey("shouyimoney"));
                // Both count views are hidden on every row, as in the club direct list.
                tvNum.setVisibility(View.GONE);
                tvRightTwp.setVisibility(View.GONE);
            }

            @Override
            void setTopView(JSONObject jsonObject) throws JSONException {
                String bgtmoney = BaseModel.getValueByJSON("tuimoney", jsonObject);
                String bgtcount = BaseModel.getValueByJSON("tuicount", jsonObject);
                String shouyimoney = BaseModel.getValueByJSON("shouyimoney", jsonObject);
                tvBgtMoney.setText(bgtmoney);
                tvBgtCount.setText(bgtcount);
                tvBgtCountTitle.setText("间推(人数)");
                tvShouyimoney.setText(shouyimoney);
            }
        }.initAdapter();
    }

    /**
     * Bonus list, also used for GIVE_TYPE and for unknown types. Rows show tidname, date, an
     * optional remark and a signed logmoney amount in 元; the response is a bare array.
     */
    private void initGiveView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new RefreshBaseAdapter<JSONModel>(this, R.layout.item_partner_buy_record) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, JSONModel json, int i) {
                TextView tvTitle = holder.findById(R.id.tv_title);
                TextView tvDate = holder.findById(R.id.tv_date);
                TextView tvNum = holder.findById(R.id.tv_num);
                TextView tvValue = holder.findById(R.id.tv_value);
                tvTitle.setText(json.getValueByKey("tidname"));
                tvDate.setText(json.getValueByKey("createtime"));
                String remark = json.getValueByKey("remark");
                // The remark row is shown only when StringUtil.isVaild accepts it. Both branches
                // set visibility because row views are reused.
                if (StringUtil.isVaild(remark)) {
                    tvNum.setText(remark);
                    tvNum.setVisibility(View.VISIBLE);
                } else {
                    tvNum.setVisibility(View.GONE);
                }
                String logmoney = json.getValueByKey("logmoney");
                tvValue.setText(logmoney + "元");
                // Uses the same sign coloring as the logbgt list: "12.5" is red and "-12.5" green.
                double doubleValue = StringUtil.getDouble(logmoney);
                if (doubleValue >= 0) {
                    tvValue.setTextColor(PartnerBuyRecordActivity.this.getResources().getColor(R.color.acution_red));
                } else if (doubleValue < 0) {
                    tvValue.setTextColor(PartnerBuyRecordActivity.this.getResources().getColor(R.color.acution_green));
                }
                LinearLayout mLlAreass = holder.findById(R.id.ll_address);
                // This shared row layout's address block applies to purchases only, so bonus rows
                // hide it.
                mLlAreass.setVisibility(View.GONE);
            }
        };
        RefreshControl<JSONModel, JSONArray> refreshControl = new RefreshControl<JSONModel, JSONArray>(recyclerView, refreshLayout, mAdapter, this) {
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
                HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.example/ActionApi/AppWebNewApi/", "SaleTeam2_GetMyTeamTuanJiangLog");
                bulider.addParam("uid", getUserInfo().getUid());
                bulider.addParam("pageindex", pageIndex + "");
                bulider.addParam("pagesize", "20");
                return bulider.create(new HTJSONArrayListener(listener));
            }
        };
        refreshControl.setNoDataView(tvNodate);
        refreshControl.requestFirst();
    }

    /**
     * Purchase list with title, date, the count of 版通 given and an amount in 元. Shipping contact
     * and status blocks appear only when their data is present.
     */
    private void initBuyView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new RefreshBaseAdapter<JSONModel>(this, R.layout.item_partner_buy_record) {
            @Override
            public void setViewByInfo(RefreshViewHolder holder, JSONModel json, int i) {
                TextView tvTitle = holder.findById(R.id.tv_title);
                TextView tvDate = holder.findById(R.id.tv_date);
                TextView tvNum = holder.findById(R.id.tv_num);
                TextView tvValue = holder.findById(R.id.tv_value);
                tvTitle.setText(json.getValueByKey("title"));
                tvDate.setText(json.getValueByKey("createtime"));
                tvNum.setText("赠送版通 " + json.getValueByKey("bgtcount") + "个");
                tvValue.setText(json.getValueByKey("bgtmoney") + "元");

                TextView mTvMan = holder.findById(R.id.tv_man);
                TextView mTvPhone = holder.findById(R.id.tv_phone);
                TextView mTvAddress = holder.findById(R.id.tv_address);
                TextView mTvSpeed = holder.findById(R.id.tv_send);
                LinearLayout mLlAddress = holder.findById(R.id.ll_address);
                LinearLayout mLlSend = holder.findById(R.id.ll_send);
                String sendperson = json.getValueByKey("sendperson");
                mTvMan.setText(sendperson);
                mTvPhone.setText(json.getValueByKey("sendmobile"));
                // Joins the address pieces with no separator, in province, city, area, street
                // order.
                mTvAddress.setText(json.getValueByKey("provincename") + json.getValueByKey("cityname") + json.getValueByKey("areaname") + json.getValueByKey("sendAddr"));
                String send = json.getValueByKey("issendname");
                mTvSpeed.setText(send);
                // The shipping-status row appears only when issendname is valid, and the address
                // block only when sendperson is valid. The other address fields are set either
                // way.
                if (StringUtil.isVaild(send)) {
                    mLlSend.setVisibility(View.VISIBLE);
                } else {
                    mLlSend.setVisibility(View.GONE);
                }
                if (StringUtil.isVaild(sendperson)) {
                    mLlAddress.setVisibility(View.VISIBLE);
                } else {
                    mLlAddress.setVisibility(View.GONE);
                }
            }
        };
        RefreshControl<JSONModel, JSONArray> refreshControl = new RefreshControl<JSONModel, JSONArray>(recyclerView, refreshLayout, mAdapter, this) {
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
                HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.example/ActionApi/AppWebNewApi/", "SaleTeam2_GetMySaleLog");
                bulider.addParam("uid", getUserInfo().getUid());
                bulider.addParam("pageindex", pageIndex + "");
                bulider.addParam("pagesize", "20");
                return bulider.create(new HTJSONArrayListener(listener));
            }
        };
        refreshControl.setNoDataView(tvNodate);
        refreshControl.requestFirst();

    }

    /**
     * Activity-level header mapping that copies bgtmoney, bgtcount and shouyimoney to the three
     * header views. getValueByJSON is declared to throw JSONException, so callers invoke this
     * inside their try block.
     */
    private void setTopView(JSONObject jsonObject) throws JSONException {
        String bgtmoney = BaseModel.getValueByJSON("bgtmoney", jsonObject);
        String bgtcount = BaseModel.getValueByJSON("bgtcount", jsonObject);
        String shouyimoney = BaseModel.getValueByJSON("shouyimoney", jsonObject);
        tvBgtMoney.setText(bgtmoney);
        tvBgtCount.setText(bgtcount);
        tvShouyimoney.setText(shouyimoney);
    }

}
