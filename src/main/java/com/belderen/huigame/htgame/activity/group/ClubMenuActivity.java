/*
 * Shows the user's own club membership page. One HYLVipType2_MyUserIndex request fills the
 * profile, team totals, price, membership end date, a rules list and a referral list; it runs on
 * create, on pull-to-refresh and after a pay callback. The order button opens a PayDialog whose
 * pay choice skips payment and opens ClubBuyActivity with the code received at launch. The same
 * button registers an application-wide pay listener that reloads the page, and onDestroy clears
 * that listener. Tapping a referral row opens ClubManRecordctivity for its tid, and the two team
 * blocks open PartnerBuyRecordActivity with CLUB_ZHI_TYPE or CLUB_JIAN_TYPE.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.dialog.PayDialog;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.JSONListener;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.JSONModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.ViewHolder;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的俱乐部会员
 */
public class ClubMenuActivity extends BaseActivity {
    @ViewInject(R.id.tv_buy_price)
    TextView tvBuyPrice;

    @ViewInject(R.id.lst_rular)
    ListView lstRular;
    @ViewInject(R.id.lst_tui)
    ListView lstTuil;
    @ViewInject(R.id.btn_order)
    TextView tvOrder;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(R.id.iv_head)
    ImageView ivHead;
    @ViewInject(R.id.tv_vip_data)
    TextView tvVipDate;

    @ViewInject(R.id.sv_main)
    ScrollView scrollView;

    @ViewInject(R.id.tv_id)
    TextView tvUsername;
    @ViewInject(R.id.tv_mobile)
    TextView tvMobile;
    @ViewInject(R.id.tv_cityclubtidname)
    TextView tvTidName;

    // 团队合计
    @ViewInject(R.id.tv_jiancount)
    TextView tvJiancount;
    @ViewInject(R.id.tv_jianmoney)
    TextView tvJianmoney;
    @ViewInject(R.id.tv_zhicount)
    TextView tvZhicount;
    @ViewInject(R.id.tv_zhimoney)
    TextView tvZhimoney;
    @ViewInject(R.id.tv_power)
    TextView tvPowerTitle;

    @ViewInject(R.id.tv_code)
    TextView tvCode;

    /**
     * Empty by default. It is set only when the launch intent carries a valid code, and it is
     * passed unchanged to ClubBuyActivity.
     */
    String mcode = "";

    /**
     * Both adapters are cleared and refilled on every successful load, so a refresh replaces the
     * rows rather than adding to them.
     */
    BaseCommAdapter<JSONModel> mRularAdapter;
    BaseCommAdapter<JSONModel> mTuiAdpter;

    PayDialog mPayDialog;

    /**
     * Launch intent whose code extra onCreate copies into mcode when it is valid.
     */
    public static Intent createIntent(String code, Context context) {
        Intent intent = new Intent(context, ClubMenuActivity.class);
        intent.putExtra("code", code);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_menu);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("俱乐部会员");

        // Turns the title bar's right-hand text into a visible 订单 link to ClubRecodActivity.
        TextView root = (TextView) findViewById(R.id.tv_right);
        root.setText("订单");
        root.setVisibility(View.VISIBLE);
        root.setOnClickListener(v -> {
            startActivity(ClubRecodActivity.class);
        });

        if (getIntent() != null) {
            String code = getIntent().getStringExtra("code");
            if (StringUtil.isVaild(code))
                mcode = code;
        }

        // Each referral row shows tidname, tuicount followed by 人 and tuimoney followed by 元; for
        // example, a tuicount of "3" shows "3人".
        mTuiAdpter = new BaseCommAdapter<JSONModel>(R.layout.item_club_menu_tui) {
            @Override
            protected void setUI(ViewHolder holder, int position, Context context) {
                TextView tvName = (TextView)holder.getItemView(R.id.tv_name);
                TextView tvNum = (TextView)holder.getItemView(R.id.tv_num);
                TextView tvValue = (TextView)holder.getItemView(R.id.tv_value);

                JSONModel item = getItem(position);
                tvName.setText(item.getValueByKey("tidname"));
                tvNum.setText(item.getValueByKey("tuicount") + "人");
                tvValue.setText(item.getValueByKey("tuimoney") + "元");
            }
        };
        // tid and tidname become the id and title extras, which ClubManRecordctivity reads as its
        // type and its page title.
        lstTuil.setOnItemClickListener((parent, view, position, id) -> {
            JSONModel item = mTuiAdpter.getItem(position);
            Intent intent = new Intent(this, ClubManRecordctivity.class);
            intent.putExtra("id", item.getValueByKey("tid"));
            intent.putExtra("title", item.getValueByKey("tidname"));
            startActivity(intent);
        });
        // Each rules row pairs the item's title with its xiangqing text.
        mRularAdapter = new BaseCommAdapter<JSONModel>(R.layout.item_rular) {
            @Override
            protected void setUI(ViewHolder holder, int position, Context context) {
                TextView tvTitle = (TextView)holder.getItemView(R.id.tv_title);
                TextView tvContent = (TextView)holder.getItemView(R.id.tv_content);
                JSONModel item = getItem(position);
                tvTitle.setText(item.getValueByKey("title"));
                tvContent.setText(item.getValueByKey("xiangqing"));
            }
        };

        lstTuil.setAdapter(mTuiAdpter);
        lstRular.setAdapter(mRularAdapter);

        // Puts the scroll view at the top; the lists are still empty here and fill only when the
        // request answers.
        scrollView.scrollTo(0, 0);

        mPayDialog = new PayDialog(this);
        // The payHelper and type are ignored; choosing any payment option just opens the purchase
        // screen with mcode.
        mPayDialog.setOnPayClickListener((payHelper, type) -> {
            // 不走支付
            this.startActivity(ClubBuyActivity.createIntent(mcode, this));
        });

        tvOrder.setOnClickListener(v -> {
            mPayDialog.show();
            // Any pay callback reloads the page, whatever its orderType or errCode.
            HTApplicationLike.setOnPayListener((orderType, errCode) -> {
                initDataRequest();
            });
        });

        LinearLayout llZhi = (LinearLayout)findViewById(R.id.ll_zhi);
        LinearLayout llJian = (LinearLayout)findViewById(R.id.ll_jian);
        llZhi.setOnClickListener(v -> {
            Intent intent = new Intent(this, PartnerBuyRecordActivity.class);
            intent.putExtra("type", PartnerBuyRecordActivity.CLUB_ZHI_TYPE);
            startActivity(intent);
        });
        llJian.setOnClickListener(v -> {
            Intent intent = new Intent(this, PartnerBuyRecordActivity.class);
            intent.putExtra("type", PartnerBuyRecordActivity.CLUB_JIAN_TYPE);
            startActivity(intent);
        });

        // Initial load; the same request also serves pull-to-refresh.
        initDataRequest();
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            initDataRequest();
        });
    }

    private void initDataRequest() {
        HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.club-shop.example/ActionApi/AppWebNewApi/",
                "HYLVipType2_MyUserIndex");
        bulider.addParam("uid", getUserInfo().getUid());
        // finishRefresh is called on success, on a JSON error, on a status reply and on an error
        // reply, so the refresh indicator stops in each outcome this listener handles.
        addHttpQueue(bulider.create(new JSONListener(this) {
            @Override
            public void onDataResponse(JSONObject data) {
                try {
                    updateUI(data);
                    refreshLayout.finishRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStatus(String status, String message, String data) {
                super.onStatus(status, message, data);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onErrorResponse(String error) {
                super.onErrorResponse(error);
                refreshLayout.finishRefresh();
            }
        }));
    }

    private void updateUI(JSONObject data) throws JSONException {
        // Skips all view updates when the response arrives after the activity has begun finishing.
        if (isFinishing())
            return;
        // userphone goes to the tv_id view and username to tv_mobile. tv_cityclubtidname is
        // written twice and ends up showing mycode.
        tvUsername.setText(BaseModel.getValueByJSON("userphone", data));
        tvMobile.setText(BaseModel.getValueByJSON("username", data));
        tvTidName.setText(BaseModel.getValueByJSON("mycityclubcode", data));
        tvTidName.setText(BaseModel.getValueByJSON("mycode", data));

        tvZhicount.setText(BaseModel.getValueByJSON("zhicount", data));
        tvZhimoney.setText(BaseModel.getValueByJSON("zhimoney", data));
        tvJiancount.setText(BaseModel.getValueByJSON("jiancount", data));
        tvJianmoney.setText(BaseModel.getValueByJSON("jianmoney", data));
        // On each load the code view is hidden and the tid name text is set to 16sp.
        tvCode.setVisibility(View.GONE);
        tvTidName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        tvBuyPrice.setText(BaseModel.getValueByJSON("goumoney", data));
        tvVipDate.setText("(会员期限 " + BaseModel.getValueByJSON("viptype2endtime", data) + ")");

        // getJSONObject and getJSONArray throw JSONException when quanyishuoming, xiangqing or
        // tuilist is absent. The fields above are already set by then, and onDataResponse catches
        // the exception and ends the refresh.
        JSONObject regandtui = data.getJSONObject("quanyishuoming");
        tvPowerTitle.setText(BaseModel.getValueByJSON("title", regandtui));
        mRularAdapter.clear();
        mRularAdapter.addNotify(JSONModel.getList(regandtui.getJSONArray("xiangqing")));
        mTuiAdpter.clear();
        mTuiAdpter.addNotify(JSONModel.getList(data.getJSONArray("tuilist")));

        // With no valid picture path, the head image is left as it was.
        String path = BaseModel.getValueByJSON("userpicpath", data);
        if (StringUtil.isVaild(path))
            Glide.with(this).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application-wide pay listener that the order button set, so it no longer
        // reloads this activity after it is destroyed.
        HTApplicationLike.setOnPayListener(null);
    }
}
