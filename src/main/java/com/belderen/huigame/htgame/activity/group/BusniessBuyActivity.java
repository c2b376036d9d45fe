/*
 * Shows the order form for buying places: the unit price, the quantity, the bonus count, the
 * shipping address and a memo, all filled in from one init request. initData loads the saved
 * address and the prices. initPrice then builds the quantity counter. The address can be replaced
 * from the picker result in onActivityResult, and it is refreshed by id in onRestart. order checks
 * the invite code, the address and the counter before it opens the payment dialog, and a
 * successful pay result closes the screen.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.dialog.PayDialog;
import com.belderen.huigame.htgame.helper.AddressHelper;
import com.belderen.huigame.htgame.helper.NumCounter;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.AddressInfo;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.LongClickButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusniessBuyActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_price)
    TextView tvPrice;
    @ViewInject(R.id.btn_reduce)
    LongClickButton btnReduce;
    @ViewInject(R.id.btn_increase)
    LongClickButton btnIncrease;
    @ViewInject(R.id.tv_buy_num)
    TextView tvBuyNum;
    @ViewInject(R.id.tv_song)
    TextView tvSong;
    @ViewInject(R.id.tv_buy_price)
    TextView tvBuyPrice;
    /**
     * Stays null until the init reply has numeric mai and song values, so order refuses to proceed
     * before that or after a bad reply.
     */
    NumCounter mCounter;

    @ViewInject(R.id.tv_man)
    TextView tvMan;
    @ViewInject(R.id.tv_phone)
    TextView tvPhone;
    @ViewInject(R.id.tv_address)
    TextView tvAddress;
    @ViewInject(R.id.ll_address)
    LinearLayout llAddress;

    @ViewInject(R.id.btn_order)
    TextView btnOrder;
    @ViewInject(R.id.tv_memo)
    TextView tvMemo;
    /**
     * Invite code from the launching intent's "code" extra; order rejects the purchase when it is
     * missing or not valid.
     */
    private String mcode;

    PayDialog mPayDialog;
    /**
     * The address shared by the init reply, the picker result and the restart refresh; order needs
     * it to carry a valid addrid.
     */
    AddressInfo mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busniess_buy);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("填写订单");
        mPayDialog = new PayDialog(this);
        llAddress.setOnClickListener(this);
        btnOrder.setOnClickListener(this);
        if (getIntent() != null) {
            mcode = getIntent().getStringExtra("code");
        }

        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        updateAddressByNet();
    }

    /**
     * Runs on each return to this screen, so edits made to the chosen address elsewhere show up.
     * It is skipped when no address with a valid id is held.
     */
    private void updateAddressByNet() {
        if (mAddress != null && StringUtil.isVaild(mAddress.getAddrid())) {
            // The id is captured so the reply can be compared with whatever address is chosen when
            // it arrives.
            final String addrid = mAddress.getAddrid();
            addHttpQueue(HTAppRequest.getUserSendAddrsInfo(getUserInfo().getUid(), mAddress.getAddrid(), new HTJSONArrayListener((OnRequestListener<JSONArray>) jsonArray -> {
                // Only the first element is used. An empty or null array, or a reply for an
                // address no longer chosen, keeps the current address.
                if (jsonArray != null && jsonArray.length() > 0 && mAddress != null && addrid.equals(mAddress.getAddrid()))
                    try {
                        mAddress = AddressInfo.createdByJSON(jsonArray.getJSONObject(0));
                        updateAddressUI(mAddress);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            })));
        }
    }

    private void initData() {
        addHttpQueue(HTAppRequest.ljsGongpaiInit(getUserInfo().getUid(), new HTJSONListener((OnRequestListener<JSONObject>) jsonObject -> {
            try {
                JSONObject info = jsonObject.getJSONObject("useraddrinfo");
                // The saved address applies only when the server marks it as existing and nothing
                // is chosen yet, so a late reply never overwrites an address the user already
                // picked.
                if (!"0".equals(info.getString("isexist")) && mAddress == null) {
                    mAddress = AddressInfo.createdByJSON(info);
                    updateAddressUI(mAddress);
                }

                String oneprice = BaseModel.getValueByJSON("oneprice", jsonObject);
                String mai = BaseModel.getValueByJSON("mai", jsonObject);
                String song = BaseModel.getValueByJSON("song", jsonObject);
                String memo = BaseModel.getValueByJSON("memo", jsonObject);
                if (StringUtil.isVaild(memo)) {
                    tvMemo.setText(memo);
                    tvMemo.setVisibility(View.VISIBLE);
                } else
                    tvMemo.setVisibility(View.GONE);
                // The unit price is shown as sent; only mai and song are checked as numbers before
                // use.
                tvPrice.setText("¥ " + oneprice);
                initPrice(oneprice, mai, song);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        })));
    }

    private void initPrice(String price, String mai, String song) {
        if (!(StringUtil.isNumber(mai) && StringUtil.isNumber(song))) {
            sendToastMsg("初始化失败,请重新尝试");
            return;
        }
        // mai is both the quantity limit and the quantity that earns the bonus. For example, mai
        // "5" and song "2" cap the counter at 5, and the bonus shows 2 only at exactly 5 and 0
        // below it.
        final int imai = Integer.valueOf(mai);
        final int isong = Integer.valueOf(song);
        // updateView is overridden so that each count change also rewrites the total price and the
        // bonus count after the base view update.
        mCounter = new NumCounter(btnReduce, btnIncrease, tvBuyNum, tvBuyPrice) {
            @Override
            public void updateView() {
                super.updateView();
                tvBuyPrice.setText(getTotalPrice());
                if (getNum() == imai)
                    tvSong.setText(isong + "");
                else
                    tvSong.setText("0");
            }
        };
        mCounter.setOnChangeListener(i -> {});
        // Counting starts at 1, so an order is never for zero places.
        mCounter.setStartnum(1L);
        mCounter.setLimitnum(Integer.valueOf(mai));
        mCounter.setPrice(Double.valueOf(price));
        mCounter.initNumView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                AddressHelper.startAddressIntent(mAddress, this);
                break;
            case R.id.btn_order:
                order();
                break;
        }
    }

    private void order() {
        if (!StringUtil.isVaild(mcode)) {
            sendToastMsg("邀请码为空");
            return;
        }
        if (mAddress == null || !StringUtil.isVaild(mAddress.getAddrid())) {
            sendToastMsg("请填写收件信息");
            return;
        }
        if (mCounter == null) {
            sendToastMsg("初始化失败,请重新尝试");
            return;
        }

        // The pay result comes back through the application object. Code 0 closes this form; any
        // other code leaves it open for another attempt.
        HTApplicationLike.setOnPayListener((code, msg) -> {
            if (code == 0)
                finish();
        });

        // The count and address are read when a payment type is tapped, so changes made after the
        // dialog opened are still sent.
        mPayDialog.setOnPayClickListener((helper, type) -> {
            helper.ljsGongpaiPayInit(getUserInfo(), mCounter.getNum() + "", mAddress.getAddrid(), mcode, type);
        });
        mPayDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddressHelper decides whether this result is an address pick; a null return leaves the
        // current address as it is.
        AddressInfo addressInfo = AddressHelper.getAddressInfo(requestCode, resultCode, data);
        if (addressInfo != null) {
            mAddress = addressInfo;
            updateAddressUI(mAddress);
        }

    }


    private void updateAddressUI(AddressInfo addressInfo) {
        tvMan.setText(addressInfo.getSendperson());
        tvPhone.setText(addressInfo.getSendmobile());
        tvAddress.setText(addressInfo.getAddressAll());
    }

}
