/*
 * Runs the purchase page for a team sale: it loads the order terms, lets the user pick a quantity
 * and an address, and pays through PayDialog. onCreate reads the team code and menu flag from the
 * Intent and fires the SaleTeam2_OrderInit request. It then sets up the dialog, the order button,
 * a zoomable banner image, the address picker and the agreement link. The response fills the
 * labels and builds mCounter, which the pay callback reads for the quantity, so until it arrives a
 * pay click does nothing. A successful payment reported through HTApplicationLike refreshes the
 * user and closes the page.
 */
package com.belderen.huigame.htgame.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.DocumentActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.dialog.PayDialog;
import com.belderen.huigame.htgame.helper.AddressHelper;
import com.belderen.huigame.htgame.helper.NumCounter;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.JSONListener;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.FileUtil;
import com.belderen.huigame.htgame.utils.ImageUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.LongClickButton;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerBuyActivity extends DocumentActivity {
    @ViewInject(R.id.ssiv_img)
    SubsamplingScaleImageView subsamplingScaleImageView;
    @ViewInject(R.id.tv_remark)
    TextView tvRemark;
    @ViewInject(R.id.tv_goods_name)
    TextView tvGoodName;
    @ViewInject(R.id.tv_price)
    TextView tvPrice;
    @ViewInject(R.id.tv_bgt_num)
    TextView tvBgtNum;
    @ViewInject(R.id.btn_reduce)
    LongClickButton btnReduce;
    @ViewInject(R.id.tv_buy_num)
    TextView tvBuyNum;
    @ViewInject(R.id.btn_increase)
    LongClickButton btnIncrease;
    @ViewInject(R.id.tv_buy_price)
    TextView tvBuyPrice;
    @ViewInject(R.id.btn_order)
    TextView btnOrder;
    @ViewInject(R.id.tv_user_tips)
    TextView tvUserTip;
    @ViewInject(R.id.cb_agree)
    CheckBox cbCheck;
    @ViewInject(R.id.rl_address)
    RelativeLayout rlAddress;
    AddressHelper mAddressHelper;
    String subteamcode;
    boolean need2Menu;
    NumCounter mCounter;
    PayDialog mPayDialog;
    /**
     * Coins per unit, read from bgt_sale_start_count; stays 1 until the order response replaces
     * it.
     */
    int mcount = 1;
    /**
     * Downloaded image files keyed by URL, kept so onDestroy can delete them.
     */
    Map<String, File> mResourceMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_buy);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("购买");
        if (getIntent() != null) {
            subteamcode = getIntent().getStringExtra("code");
            // need2Menu decides whether a successful payment opens PartnerMenuActivity before the
            // page finishes.
            need2Menu = getIntent().getBooleanExtra("type", false);
        }
        request();
        mPayDialog = new PayDialog(this);
        // The dialog hands back a helper and the chosen payType; the order is placed with the
        // current quantity as a string and the address id held by mAddressHelper.
        mPayDialog.setOnPayClickListener((helper, payType) -> {
            if (mCounter == null) {
                return;
            }
            helper.saleTeam2PayInit(getUserInfo(), subteamcode, mCounter.getNum() + "", mAddressHelper.getAddrid(), payType);
        });
        btnOrder.setOnClickListener(view -> {
            buy();
        });
        setImage2Sub("http://api.host.example/images/bgtsale2.jpg");
        ViewUtils.setFocusView(subsamplingScaleImageView);
        mAddressHelper = new AddressHelper(this);
        rlAddress.setOnClickListener(view -> {
            mAddressHelper.startAddressIntent(this);
        });
        tvUserTip.setOnClickListener(view -> {
            startActivity(IntentCreator.createBuyDocumentIntent(tvUserTip.getText().toString(), this));
        });
        getDocumentTitle("18");
    }

    /**
     * Checks run in order, the agreement box first and then an address; only when both pass is the
     * pay dialog shown and a payment listener set.
     */
    private void buy() {
        if (!cbCheck.isChecked()) {
            sendToastMsg("请同意协议");
            return;
        }
        if (!mAddressHelper.hasAddrid()) {
            sendToastMsg("请选择地址");
            return;
        }
        mPayDialog.show();
        // The result arrives through the application object: resultCode 0 counts as success, and
        // any other code leaves the page open so the user can try again.
        HTApplicationLike.setOnPayListener((resultCode, payType) -> {
            if (resultCode == 0) {
                updateUserNet();
                if (need2Menu) {
                    startActivity(PartnerMenuActivity.class);
                }
                finish();
            }
        });
    }

    /**
     * Loads the order terms for this user and team code; the response fills the labels and counter
     * first, then the address section.
     */
    void request() {
        HttpSend.Bulider bulider = new HttpSend.Bulider("http://api.host.example/ActionApi/AppWebNewApi/",
                "SaleTeam2_OrderInit");
        bulider.addParam("uid", getUserInfo().getUid());
        bulider.addParam("code", subteamcode);
        addHttpQueue(bulider.create(new JSONListener(this) {
            @Override
            public void onDataResponse(JSONObject jsonObject) {
                try {
                    updateUI(jsonObject);
                    // Shares the try with updateUI, so a JSONException there also skips filling
                    // the address.
                    mAddressHelper.setAddressByJSON(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void updateUI(JSONObject jsonObject) throws JSONException {
        String msg = BaseModel.getValueByJSON("remark", jsonObject);
        String smsg = BaseModel.getValueByJSON("waretitle", jsonObject);
        String cmsg = BaseModel.getValueByJSON("bgt_sale_start_count", jsonObject);
        String money = BaseModel.getValueByJSON("bgt_sale_start_money", jsonObject);
        // StringUtil.getInt turns the per-unit count into mcount, which scales the coin total
        // shown for each quantity.
        mcount = StringUtil.getInt(cmsg);
        tvPrice.setText("¥" + money);
        tvGoodName.setText(smsg);
        tvRemark.setText(msg);
        tvBgtNum.setText(cmsg + "个");
        // updateView also shows the coin total: with bgt_sale_start_count "10" and a quantity of
        // 3, tvBgtNum reads "30个"; the price line comes from getTotalPrice over the price set
        // below.
        mCounter = new NumCounter(btnReduce, btnIncrease, tvBuyNum, tvBuyPrice) {
            @Override
            public void updateView() {
                super.updateView();
                String bgtMsg = mcount * getNum() + "个";
                tvBgtNum.setText(bgtMsg);
                tvBuyPrice.setText(getTotalPrice());
            }
        };
        mCounter.setOnChangeListener(value -> {
        });
        // Quantity starts at 1 and is capped at 99999999; initNumView comes last, after start,
        // limit and price are set.
        mCounter.setStartnum(1);
        mCounter.setLimitnum(99999999);
        mCounter.setPrice(StringUtil.getDouble(money));
        mCounter.initNumView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the address picker started by startAddressIntent can take up the
        // chosen address.
        mAddressHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Downloads the image as a file through Glide, records it in mResourceMap and hands the file
     * to the subsampling view.
     */
    private void setImage2Sub(final String url) {
        Glide.with(this)
                .load(url)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        mResourceMap.put(url, resource);
                        ImageUtil.initSubsamplingScaleImageView(resource, subsamplingScaleImageView,
                                PartnerBuyActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes each downloaded file once the page is destroyed.
        for (String key : mResourceMap.keySet()) {
            FileUtil.deleteFile(mResourceMap.get(key));
        }
    }

    @Override
    protected void handleFirst(DocumentActivity.DocumentInfo info) {
        tvUserTip.setText(info.title);
        tvUserTip.setOnClickListener(view -> {
            startActivity(IntentCreator.createBuyDocumentIntent(info.title, this));
        });
    }
}
