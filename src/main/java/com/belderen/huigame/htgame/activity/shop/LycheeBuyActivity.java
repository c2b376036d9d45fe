/*
 * Shows the order form for one product spec, takes a quantity, delivery address and optional gold
 * deduction, and starts payment. onCreate reads wid and kuid from the intent, and init loads the
 * order data. The response fills the labels and calls initPrice, which builds the NumCounter,
 * before initTags, which feeds coupon and gold values into that counter. The address comes from
 * the server default, from AddressListActivity through onActivityResult, or from a refresh in
 * onRestart. order() checks the address, ids and counter before opening PayDialog, and a
 * successful payment closes the screen.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.dialog.PayDialog;
import com.belderen.huigame.htgame.helper.NumCounter;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.AddressInfo;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.GameLabel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.LongClickButton;
import com.belderen.huigame.htgame.view.label.LabelListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 荔枝订单填写
 */
public class LycheeBuyActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_price)
    TextView tvPrice;
    @ViewInject(R.id.tv_price_show)
    TextView tvPriceShow;
    @ViewInject(R.id.tv_title_goods)
    TextView tvTitle;
    @ViewInject(R.id.iv_lychee)
    ImageView ivLychee;
    @ViewInject(R.id.tv_address)
    TextView tvAddress;
    @ViewInject(R.id.tv_phone)
    TextView tvPhone;
    @ViewInject(R.id.tv_man)
    TextView tvMan;
    @ViewInject(R.id.llv_tag)
    LabelListView llsTags;
    @ViewInject(R.id.btn_order)
    Button btnOrder;
    @ViewInject(R.id.cb_gold)
    CheckBox cbGold;
    @ViewInject(R.id.tv_gold_num)
    TextView tvGoldNum;
    @ViewInject(R.id.rl_gold)
    RelativeLayout rlGold;
    @ViewInject(R.id.tv_shuoming)
    TextView tvShuoming;
    @ViewInject(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @ViewInject(R.id.tv_remark)
    TextView tvRemark;
    @ViewInject(R.id.tv_buy_num)
    TextView tvBuyNum;
    @ViewInject(R.id.ll_address)
    LinearLayout llAddress;
    @ViewInject(R.id.btn_reduce)
    LongClickButton btnReduce;
    @ViewInject(R.id.btn_increase)
    LongClickButton btnIncrease;
    /**
     * Delivery address. Set from the server default only while null, replaced by the picker
     * result, and re-fetched in onRestart; order() refuses to proceed without its addrid.
     */
    AddressInfo mAddress;
    /**
     * Created only by initPrice when the price parses as a decimal, so it stays null if the first
     * load fails; every use checks for null first.
     */
    NumCounter mCounter;
    PayDialog mPayDialog;
    String wid;
    String kuid;
    /**
     * Filled from a tid "2" promotion: goldNum (set2) is the gold needed per unit bought, and
     * perprice (set1) is the money deducted per unit when that gold is fully covered.
     */
    String goldNum = "";
    double perprice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lychee_buy);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("填写订单");
        // Takes tvPrice's paint flags and adds strike-through, so the reference price shows
        // crossed out.
        tvPriceShow.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mPayDialog = new PayDialog(this);
        rlGold.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        btnOrder.setOnClickListener(this);

        if (getIntent() != null) {
            wid = getIntent().getStringExtra("wid");
            kuid = getIntent().getStringExtra("kuid");
            init(wid, kuid);
        }
        // The checkbox switches the gold deduction on the counter and redraws the total; before
        // the counter exists, checking it does nothing.
        cbGold.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (mCounter != null) {
                mCounter.setNeedOtherprice2(isChecked);
                mCounter.updateView();
            }
        }));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs init again on return from another screen, such as the address list, which rebuilds
        // the counter and promotions from fresh server data.
        init(wid, kuid);
        updateAddressByNet();//地址更新后(从地址列表进来) 获取详细地址信息
    }

    private void init(String wid, String kuid) {
        // Without both ids no request is sent and the form stays empty.
        if (!StringUtil.isVaild(wid) || !StringUtil.isVaild(kuid)) return;
        OnJsonObjectRequestListener listener = new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONObject useraddinfo = jsonObject.getJSONObject("useraddrinfo");
                    //地址信息
                    String isexist = useraddinfo.getString("isexist");
                    // A default address is used only when the server reports one and none is
                    // chosen yet, so a reload never overwrites the user's pick.
                    if (!"0".equals(isexist) && mAddress == null) {
                        mAddress = AddressInfo.createdByJSON(useraddinfo);
                        updateAddressUI(mAddress);
                    }

                    String title = BaseModel.getValueByJSON("title", jsonObject);
                    String picturl = BaseModel.getValueByJSON("picpath", jsonObject);
                    String showPrice = BaseModel.getValueByJSON("showprice", jsonObject);
                    String price = BaseModel.getValueByJSON("price", jsonObject);

                    String stock = BaseModel.getValueByJSON("stock", jsonObject);

                    tvTitle.setText(title);
                    tvPrice.setText(price);
                    if (StringUtil.isVaild(showPrice)) {
                        tvPriceShow.setText(showPrice);
                        tvPriceShow.setVisibility(View.VISIBLE);
                    } else {
                        tvPriceShow.setVisibility(View.GONE);
                    }

                    String content = BaseModel.getValueByJSON("memo", jsonObject);

                    //加载网页
                    ViewUtils.setHtmlViewByNet(content, tvShuoming);
                    Glide.with(LycheeBuyActivity.this).load(picturl).into(ivLychee);

                    //支付相关
                    initPrice(price, stock);
                    //promote
                    JSONArray promote = jsonObject.getJSONArray("promote");
                    initTags(promote);

                } catch (JSONException e) {
                    e.printStackTrace();
                    sendToastMsg("获取订单信息出错,请重新尝试");
                }
            }
        };
        // The request shows a wait dialog, and its response arrives in the listener above on the
        // activity.
        addHttpQueueWithWaitDialog(HTAppRequest.getShopWaresOrderInit(getUserInfo().getUid(), wid, kuid, createDefaultHTHttpListner(listener)));
    }

    private void initTags(JSONArray promote) throws JSONException {
        if (promote == null || promote.length() == 0) return;
        List<GameLabel> labels = new ArrayList<>();
        String content = "";
        boolean needGold = false;
        for (int i = 0; i < promote.length(); i++) {
            JSONObject object = promote.getJSONObject(i);
            String tid = BaseModel.getValueByJSON("tid", object);
            //特殊标签额外处理
            if ("1".equals(tid)) {
                //优惠券 给减免的钱
                String set1 = BaseModel.getValueByJSON("set1", object);
                if (StringUtil.isDecimal(set1) && mCounter != null) {
                    mCounter.setOtherprice(-Double.valueOf(set1));
                }
            } else if ("2".equals(tid)) { //金币抵扣
                // Gold promotion: reads the rate values and marks the gold row for display; a
                // non-decimal set1 leaves perprice at its previous value.
                String set1 = BaseModel.getValueByJSON("set1", object);
                goldNum = BaseModel.getValueByJSON("set2", object);
                if (StringUtil.isDecimal(set1)) {
                    perprice = Double.valueOf(set1);
                }
                needGold = true;
            }
            GameLabel gameLabel = new GameLabel();
            gameLabel.name = BaseModel.getValueByJSON("promotname", object);
            gameLabel.textColor = gameLabel.strokeColor = BaseModel.getValueByJSON("color", object);
            labels.add(gameLabel);
            String string = BaseModel.getValueByJSON("memo", object);
            // Each promotion memo becomes one line of the remark text, with a trailing newline
            // after each.
            if (StringUtil.isVaild(string)) {
               content += string+"\n";
            }
        }
        tvRemark.setText(content);
        if (mCounter != null) {
            mCounter.updateView();
        }
        // The gold checkbox row appears only when a tid "2" promotion was present.
        if (needGold) {
            rlGold.setVisibility(View.VISIBLE);
        } else {
            rlGold.setVisibility(View.GONE);
        }
        llsTags.setSize(12);
        llsTags.setData(labels);

    }

    private void updateAddressByNet() {
        // A refresh needs a known address id; otherwise the current address is kept as is.
        if (mAddress == null || !StringUtil.isVaild(mAddress.getAddrid())) return;
        final String addrid = mAddress.getAddrid();
        OnRequestListener<JSONArray> listener = new OnRequestListener<JSONArray>() {
            @Override
            public void onResponse(JSONArray data) {
                // The id is captured before the request, and a reply for an address the user has
                // since replaced is dropped.
                if (data != null && data.length() > 0 && mAddress != null && addrid.equals(mAddress.getAddrid())) {
                    try {
                        mAddress = AddressInfo.createdByJSON(data.getJSONObject(0));
                        updateAddressUI(mAddress);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        addHttpQueue(HTAppRequest.getUserSendAddrsInfo(getUserInfo().getUid(), mAddress.getAddrid(), new HTJSONArrayListener(listener)));
    }


    private void initPrice(String price, String limit) {
        if (!StringUtil.isDecimal(price)) {
            sendToastMsg("获取订单信息出错,请重新尝试");
            return;
        }
        // Extends the counter's own redraw so the total-price label is rewritten whenever the
        // counter updates.
        mCounter = new NumCounter(btnReduce, btnIncrease, tvBuyNum, tvBuyPrice) {
            @Override
            public void updateView() {
                super.updateView();
                tvBuyPrice.setText(getTotalPrice());
            }
        };
        mCounter.setOnChangeListener(new NumCounter.OnChangeListener() {
            @Override
            public void onChange(int num) {
                // Gold use scales with quantity. With goldNum "100" and num 3, 300 gold is needed.
                // A user holding 500 shows 300 and gets -(3 × perprice). A user holding 150 shows
                // 150 and gets the share -(150 × perprice / 100), which is -1.5 when perprice is
                // 1.0.
                if (StringUtil.isNumber(goldNum)) {
                    int goldCur = Integer.valueOf(goldNum) * num;
                    // Users without a numeric gold value get no deduction, and the gold label
                    // keeps its previous text.
                    String gold = getUserInfo().getValue("gold");
                    if (StringUtil.isNumber(gold)) {//有些用户没有设置金币
                        double goldUser = Double.valueOf(gold);
                        //最多减金币那么多 转化成比值
                        if (goldUser < goldCur) {
                            tvGoldNum.setText((int) ((goldUser / 10000) * 10000) + "");
                            mCounter.setOtherprice2(-(goldUser * perprice / Integer.valueOf(goldNum)));
                        } else {
                            tvGoldNum.setText(goldCur + "");
                            mCounter.setOtherprice2(-(num * perprice));
                        }
                    }
                }
            }
        });
        // Quantity starts at 1, and the stock value caps it only when it is an integer string.
        mCounter.setStartnum(1);
        if (StringUtil.isNumber(limit)) {
            int limitNum = Integer.valueOf(limit);
            mCounter.setLimitnum(limitNum);
        }
        mCounter.setPrice(Double.valueOf(price));
        mCounter.initNumView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                Intent intent = new Intent(this, AddressListActivity.class);
                // Passes the current address so the list can show it, and the chosen one returns
                // through onActivityResult with ADDRESS_TYPE.
                intent.putExtra(AddressListActivity.ADDRESS_NAME, mAddress);
                startActivityForResult(intent, AddressListActivity.ADDRESS_TYPE);
                break;
            case R.id.btn_order:
                order();
                break;
        }
    }

    private void order() {
        // Address is checked first, then the ids and counter, so the user sees the most actionable
        // message.
        if (mAddress == null || !StringUtil.isVaild(mAddress.getAddrid())) {
            sendToastMsg("请填写收件信息");
            return;
        }
        if (!StringUtil.isVaild(wid) || !StringUtil.isVaild(kuid) || mCounter == null) {
            sendToastMsg("获取信息失败,请重试");
            return;
        }
        // Registers an app-wide payment callback that closes this screen when the result code is
        // 0; other codes leave it open.
        HTApplicationLike.setOnPayListener((code, msg) -> {
            if (code == 0) {
                finish();
            }
        });
        mPayDialog.setOnPayClickListener((helper, payInfo) -> {
            // The gold flag is read when the pay button is pressed, so it matches the checkbox at
            // that moment rather than when the dialog opened.
            String isorgoldnum = cbGold.isChecked() ? "1" : "0";
            helper.bgtTransactionBuyPay(getUserInfo(), payInfo, wid, kuid, mCounter.getNum() + "", mAddress.getAddrid(), isorgoldnum);
        });
        mPayDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the address list replaces the current address and its labels.
        if (requestCode == AddressListActivity.ADDRESS_TYPE && resultCode == RESULT_OK) {
            mAddress = data.getParcelableExtra("address");
            updateAddressUI(mAddress);
        }
    }

    private void updateAddressUI(AddressInfo address) {
        tvMan.setText(address.getSendperson());
        tvPhone.setText(address.getSendmobile());
        tvAddress.setText(address.getAddressAll());
    }

}
