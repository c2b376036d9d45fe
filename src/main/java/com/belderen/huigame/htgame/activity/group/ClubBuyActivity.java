/*
 * Shows the club membership purchase screen and sends the order for payment. It loads the price,
 * freight and saved address from HYLVipType2_RegInit. The user picks a gift in
 * ClubSelectItemActivity and an address through AddressHelper, and the order button opens a
 * PayDialog whose pay callback builds the HYLVipType2_PayInit request. The gift choice lives in
 * mGift, which onActivityResult fills; the address id lives in mAddressHelper, and mcode comes
 * from the launching intent. A pay callback with orderType 0 from the application-wide listener
 * opens ClubApplyActivity and closes this screen.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.DocumentActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.dialog.PayDialog;
import com.belderen.huigame.htgame.helper.AddressHelper;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.JSONListener;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 俱乐部部会员购买页面
 */
public class ClubBuyActivity extends DocumentActivity {
    @ViewInject(R.id.rl_select)
    RelativeLayout rlSelect;
    @ViewInject(R.id.rl_address)
    RelativeLayout rlAddress;
    @ViewInject(R.id.btn_order)
    TextView tvOrder;
    @ViewInject(R.id.tv_feight)
    TextView tvFeight;
    @ViewInject(R.id.tv_price)
    TextView tvPrice;
    @ViewInject(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @ViewInject(R.id.tv_gift)
    TextView tvGift;
    @ViewInject(R.id.tv_memo)
    TextView tvMemo;
    @ViewInject(R.id.tv_user_tips)
    TextView tvUserTip;
    @ViewInject(R.id.cb_agree)
    CheckBox cbCheck;

    /**
     * Holds the chosen gift. Its id stays null until onActivityResult receives a valid id, and the
     * order button refuses to go on while the id is not valid.
     */
    Gift mGift = new Gift();

    PayDialog mPayDialog;
    AddressHelper mAddressHelper;
    /**
     * Code read from the launch intent; it is sent unchanged as the code parameter of the pay
     * request.
     */
    String mcode;

    /**
     * Builds the launch intent; onCreate copies the code extra back into mcode.
     */
    public static Intent createIntent(String code, Context context) {
        Intent intent = new Intent(context, ClubBuyActivity.class);
        intent.putExtra("code", code);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_buy);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("俱乐部会员");
        // Passes the current gift id, when one is set, to the selection screen. The request code
        // 0x2117 is the one onActivityResult matches.
        rlSelect.setOnClickListener(v -> {
            Intent intent = new Intent(this, ClubSelectItemActivity.class);
            if (StringUtil.isVaild(mGift.id)) {
                intent.putExtra("id", mGift.id);
            }
            startActivityForResult(intent, 0x2117);
        });
        // Starts the initial load; its response fills the address, prices and freight in
        // initViewByData.
        requestData();
        if (getIntent() != null)
            mcode = getIntent().getStringExtra("code");
        // Checks run in the order gift, address, agreement. The first failure shows a toast and
        // stops, so the pay dialog opens only when all three pass.
        tvOrder.setOnClickListener(v -> {
            if (!StringUtil.isVaild(mGift.id)) {
                sendToastMsg("请选择礼品");
                return;
            }
            if (!mAddressHelper.hasAddrid()) {
                sendToastMsg("请选择地址");
                return;
            }
            if (!cbCheck.isChecked()) {
                sendToastMsg("请同意协议");
                return;
            }

            mPayDialog.show();

            // Registers a pay listener on each click. Only orderType 0 leads anywhere; other order
            // types and errCode are ignored.
            HTApplicationLike.setOnPayListener((orderType, errCode) -> {
                if (orderType == 0) { // 购买完成
                    startActivity(ClubApplyActivity.class);
                    finish();
                }
            });
        });

        mPayDialog = new PayDialog(this);
        // Receives the chosen payment helper and type. The request carries uid, the address id,
        // the gift id as wid and mcode, and is handed to commonPay together with the type.
        mPayDialog.setOnPayClickListener((payHelper, type) -> {
            HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.club-shop.example/ActionApi/AppWebNewApi/",
                    "HYLVipType2_PayInit");
            bulider.addParam("uid", getUserInfo().getUid());
            bulider.addParam("addrid", mAddressHelper.getAddrid());
            bulider.addParam("wid", mGift.id);
            bulider.addParam("code", mcode);
            payHelper.commonPay(bulider, type);
        });

        mAddressHelper = new AddressHelper(this);
        rlAddress.setOnClickListener(v -> {
            mAddressHelper.startAddressIntent(this);
        });

        getDocumentTitle("19");
        // Opens the buy document named by the tip's current text; handleFirst later swaps this
        // listener for one that uses the document title.
        tvUserTip.setOnClickListener((v) -> {
            startActivity(IntentCreator.createBuyDocumentIntent(tvUserTip.getText().toString(), this));
        });
    }

    private void requestData() {
        HttpSend.Bulider builder = new HttpSend.Bulider("http://api.club-shop.example/ActionApi/AppWebNewApi/",
                "HYLVipType2_RegInit");
        builder.addParam("uid", getUserInfo().getUid());
        addHttpQueue(builder.create(new JSONListener(this) {
            @Override
            public void onDataResponse(JSONObject data) {
                try {
                    initViewByData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Example: money "99" and feight "10" both pass isDecimal, so the buy price shows
     * getDecimalString(109.0). If either value is not decimal, the raw money string is shown and
     * the freight is left out.
     */
    private void initViewByData(JSONObject jsonObject) throws JSONException {
        mAddressHelper.setAddressByJSON(jsonObject);
        String money = BaseModel.getValueByJSON("viptype2_money", jsonObject);
        String feight = BaseModel.getValueByJSON("viptype2_feight", jsonObject);
        if (StringUtil.isDecimal(money) && StringUtil.isDecimal(feight)) {
            double moneydb = Double.valueOf(money);
            double feightdb = Double.valueOf(feight);
            String total = StringUtil.getDecimalString(moneydb + feightdb);
            tvBuyPrice.setText(total);
        } else
            tvBuyPrice.setText(money);
        // tvPrice gets the raw money string with 元 appended, even when it is not a number.
        tvPrice.setText(money + "元");
        tvFeight.setText(feight);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the address helper first, whatever its request code. The
        // gift branch below handles only 0x2117 together with RESULT_OK.
        mAddressHelper.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x2117 && resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String title = data.getStringExtra("title");
            // An empty or missing id leaves the previous gift choice unchanged.
            if (StringUtil.isVaild(id)) {
                mGift.id = id;
                mGift.name = title;
                tvGift.setText(title);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleFirst(DocumentActivity.DocumentInfo info) {
        tvUserTip.setText(info.title);
        tvUserTip.setOnClickListener((v) -> {
            startActivity(IntentCreator.createBuyDocumentIntent(info.title, this));
        });
    }

    /**
     * Gift id and display name. Only the id is sent with the order; the name is stored alongside
     * the title shown in tvGift.
     */
    class Gift {
        String id, name;
    }
}
