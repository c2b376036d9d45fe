/*
 * Shows a single transfer listing for the point unit and lets the user publish a new sale, buy
 * from an existing sale or just view one, depending on the "type" extra in the Intent. In create
 * mode, initCreate loads the user's own profile and a reference price, and save validates the form
 * and posts the sale. In buy and view modes, initView fetches the listing by id into BuyInfo and
 * locks the fields. In buy mode, buy checks the entered amount against BuyInfo and then opens
 * PayDialog through showPay. The pay result arrives through an application-wide listener, which
 * onDestroy clears.
 */
package com.belderen.huigame.htgame.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.control.OnPayListener;
import com.belderen.huigame.htgame.dialog.PayDialog;
import com.belderen.huigame.htgame.dialog.TradeInputDialog;
import com.belderen.huigame.htgame.helper.OrderHelper;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.DateUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.EditTextLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String EDIT_TYPE = "edit";
    public static final String VIEW_TYPE = "view";
    public static final String BUY_TYPE = "buy";
    @ViewInject(R.id.cb_agree)
    CheckBox cbCheck;
    @ViewInject(R.id.iv_head)
    ImageView ivHead;
    @ViewInject(R.id.et_num)
    EditText etInput;
    @ViewInject(R.id.tv_user_tips)
    TextView tvUserTip;
    @ViewInject(R.id.etl_start_num)//起投额度
            EditTextLayout etlStartNum;
    @ViewInject(R.id.etl_num)//出售额度
            EditTextLayout etlNum;
    @ViewInject(R.id.etl_price)
            EditTextLayout etlPrice;
    @ViewInject(R.id.etl_sale_price)
            EditTextLayout etlSalePrice;
    @ViewInject(R.id.etl_date)//购买时间
            EditTextLayout etlDate;
    @ViewInject(R.id.etl_type)
            EditTextLayout etlType;
    @ViewInject(R.id.tv_name)// 名字
            TextView tvName;
    @ViewInject(R.id.tv_phone)//电话
            TextView tvPhone;
    @ViewInject(R.id.tv_price)
    TextView tvPrice;
    @ViewInject(R.id.btn_order)
    Button btnOrder;
    @ViewInject(R.id.ll_check)
    LinearLayout llCheck;

    @ViewInject(R.id.ll_input)
    LinearLayout llInput;
    PayDialog mPayDialog;
    OrderHelper helper;
    // 出售
    TradeInputDialog mTradeInputDialog;
    MyOnFocusChangeListener mPriceHelper;
    MyOnFocusChangeListener mStartHelper;
    String sellid;
    BuyInfo mBuyInfo = new BuyInfo();


    /**
     * Keeps a unit suffix out of an EditText while it is being edited and puts it back when the
     * field loses focus, so the user types a bare number but sees the unit when the field is idle.
     */
    class MyOnFocusChangeListener implements View.OnFocusChangeListener {
        EditText mEditText;
        String mContent;

        public MyOnFocusChangeListener(EditText editText, String postfix) {
            this.mEditText = editText;
            mContent = postfix;
        }

        /**
         * Strips the suffix whether or not the field is focused, so save can read a plain value in
         * either state.
         */
        public String getText() {
            String str = this.mEditText.getText().toString();
            return str.replace(mContent, "");
        }

        @Override
        public void onFocusChange(View view, boolean focus) {
            // For example, "2.5" plus the price suffix becomes "2.5" on focus, and the suffix is
            // added back on blur only when StringUtil.isVaild accepts the text, so an empty field
            // stays empty.
            if (focus) {
                String price = mEditText.getText().toString();
                price = price.replace(mContent, "");
                mEditText.setText(price);
            } else {
                String price = mEditText.getText().toString();
                if (StringUtil.isVaild(price)) {
                    mEditText.setText(price + mContent);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_info);
        AnnotateUtil.injectViews(this);
        // The title view takes focus at start so that none of the edit fields begins focused and
        // none of their focus listeners strips a suffix too early.
        View titleView = findViewById(R.id.ll_title);
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        helper = new OrderHelper(this);
        mPayDialog = new PayDialog(this);
        tvUserTip.setOnClickListener(this);
        mTradeInputDialog = new TradeInputDialog(this);
        // After the amount dialog closes, etlNum changes only if checkCount passes: a numeric
        // entry is shown with the unit suffix, and any other entry clears the field.
        mTradeInputDialog.setOnDismissListener(dialogInterface -> {
            String str = mTradeInputDialog.getInputCount();
            if (!mTradeInputDialog.checkCount()) {
                return;
            }
            if (StringUtil.isNumber(str)) {
                etlNum.setText(str + "版通积分");
            } else {
                etlNum.setText("");
            }
        });
        // An "edit" type opens the create form. A "buy" type loads the listing, hides the
        // agreement row and shows the amount input. Any other type loads the listing read-only
        // with the order button hidden.
        if (getIntent() != null) {
            String str = getIntent().getStringExtra("type");
            if (EDIT_TYPE.equals(str)) {
                setSecondPagerStyle("发布转让");
                initCreate();
            } else if (BUY_TYPE.equals(str)) {
                setSecondPagerStyle("收购");
                sellid = getIntent().getStringExtra("id");
                if (StringUtil.isVaild(sellid)) {
                    initView(sellid);
                }
                llCheck.setVisibility(View.GONE);
                llInput.setVisibility(View.VISIBLE);
                btnOrder.setText("立即购买");
            } else {
                sellid = getIntent().getStringExtra("id");
                if (StringUtil.isVaild(sellid)) {
                    initView(sellid);
                }
                setSecondPagerStyle("发布转让");
                llCheck.setVisibility(View.GONE);
                btnOrder.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Holds the values of the loaded listing that buy and the live total need. The count fields
     * stay raw strings, and the unit price is also kept as a double.
     */
    class BuyInfo {
        String bgtsellprice;
        String bgtcount;
        String bgtsellstartcount; //起购数据
        double price;

        public String getBgtsellprice() {
            return bgtsellprice;
        }

        /**
         * When the text is not a decimal, price falls back to 0, so the live total in initView
         * then shows 0.
         */
        public void setBgtsellprice(String bgtsellprice) {
            this.bgtsellprice = bgtsellprice;
            if (StringUtil.isDecimal(bgtsellprice)) {
                price = Double.valueOf(bgtsellprice);
            } else {
                price = 0;
            }
        }
    }

    /**
     * Fills the page from the server record for this listing and disables every field. It also
     * wires the live total and the buy button, which matter only when the button is visible, as in
     * buy mode.
     */
    private void initView(String id) {
        addHttpQueue(HTAppRequest.bgtTransactionBuyInit(getUserInfo().getUid(), id, createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String pic = BaseModel.getValueByJSON("picpath", jsonObject);
                    Glide.with(TradeInfoActivity.this).load(pic).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
                    tvPhone.setText(BaseModel.getValueByJSON("phone", jsonObject));
                    tvName.setText(BaseModel.getValueByJSON("uname", jsonObject));
                    // mBuyInfo must be filled before the fields that show its values are set, and
                    // buy later reads these same strings as its limits.
                    mBuyInfo.bgtcount = BaseModel.getValueByJSON("bgtcount", jsonObject);
                    mBuyInfo.setBgtsellprice(BaseModel.getValueByJSON("bgtsellprice", jsonObject));
                    mBuyInfo.bgtsellstartcount = BaseModel.getValueByJSON("bgtsellstartcount", jsonObject);
                    etlDate.setEditEnabled(false);
                    etlNum.setEditEnabled(false);
                    etlPrice.setEditEnabled(false);
                    etlStartNum.setEditEnabled(false);
                    etlSalePrice.setEditEnabled(false);
                    etlNum.setTitleStr("剩余额度");
                    etlDate.setText(BaseModel.getValueByJSON("showtime", jsonObject));
                    etlNum.setText(mBuyInfo.bgtcount + "版通积分");
                    etlPrice.setText(mBuyInfo.bgtsellprice + "元 / 版通积分");
                    etlStartNum.setText(mBuyInfo.bgtsellstartcount + "版通积分");
                    etlSalePrice.setText(BaseModel.getValueByJSON("bgtprice", jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })));
        // Recomputes the total as amount times unit price on each edit. For example, 3 at 1.5
        // gives 4.5, which is formatted by StringUtil.getDecimalString before the currency suffix
        // is added. Non-numeric text leaves the previous total shown.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (StringUtil.isNumber(str)) {
                    double last = Double.valueOf(str);
                    last = last * mBuyInfo.price;
                    String temp = "" + last;
                    temp = StringUtil.getDecimalString(temp);
                    tvPrice.setText(temp + "元");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        btnOrder.setOnClickListener(v -> buy());
    }

    /**
     * Checks the entered amount against the listing before payment. It must be numeric and
     * non-zero, no more than bgtcount and no less than bgtsellstartcount. For example, with a
     * remaining count of 100 and a start of 10, an entry of 5 is rejected as below the minimum.
     */
    private void buy() {
        String result = etInput.getText().toString();
        if (!StringUtil.isNumber(result)) {
            sendToastMsg("请输入正确的数量");
            return;
        }
        int mMinCount = 0;
        if (StringUtil.isNumber(mBuyInfo.bgtsellstartcount)) {
            mMinCount = Integer.valueOf(mBuyInfo.bgtsellstartcount);
        }
        int mMaxCount = 0;
        // If bgtcount is missing or non-numeric, the maximum stays 0, so every positive amount is
        // rejected as too large.
        if (StringUtil.isNumber(mBuyInfo.bgtcount)) {
            mMaxCount = Integer.valueOf(mBuyInfo.bgtcount);
        }
        double count = Double.valueOf(result);
        if (count == 0) {
            sendToastMsg("请输入正确的数量");
            return;
        }
        if (count > mMaxCount) {
            sendToastMsg("购买数量大于可购数量");
            return;

        }
        if (count < mMinCount) {
            sendToastMsg("购买数量小于起步数");
            return;
        }
        showPay(result);
        // The OK result is set as soon as the pay dialog opens, before any payment outcome is
        // known.
        setResult(Activity.RESULT_OK);
    }

    /**
     * Registers an application-wide pay listener that closes this screen when the result code is
     * 0. The dialog's pay callback then places the purchase with the chosen amount and the listing
     * id captured in sellid.
     */
    private void showPay(String strnum) {
        HTApplicationLike.setOnPayListener(new OnPayListener() {
            @Override
            public void onPayResult(int i, String s) {
                if (i == 0) {
                    finish();
                }
            }
        });
        mPayDialog.setOnPayClickListener(new PayDialog.OnPayClickListener() {
            @Override
            public void pay(OrderHelper helper, String str) {
                helper.bgtTransactionBuyPay(getUserInfo(), str, strnum, sellid);
            }
        });
        mPayDialog.show();
    }

    /**
     * Sets up the sell form. The order button saves, tapping the amount field opens the amount
     * dialog, and the start-count and unit-price inputs get number input types and suffix helpers.
     * The server's sell-init data then fills the reference price and gives the dialog its count
     * through setNum.
     */
    private void initCreate() {
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        UserInfo info = getUserInfo();
        Glide.with(this).load(info.getPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        tvPhone.setText(info.getPhone());
        tvName.setText(info.getUname());
        etlNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTradeInputDialog.show();
            }
        });

        // By the code, etPrice is the start-count input and takes whole numbers only, while etNum
        // is the unit-price input and also accepts decimals. The helpers below attach the matching
        // suffixes.
        EditText etPrice = etlStartNum.getEtContent();
        EditText etNum = etlPrice.getEtContent();
        etPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        etNum.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mPriceHelper = new MyOnFocusChangeListener(etNum, "元 / 版通积分");
        etNum.setOnFocusChangeListener(mPriceHelper);

        mStartHelper = new MyOnFocusChangeListener(etPrice, "版通积分");
        etPrice.setOnFocusChangeListener(mStartHelper);

        // The purchase-date row is hidden because a new sale has no date yet.
        etlDate.setVisibility(View.GONE);


        addHttpQueue(HTAppRequest.bgtTransactionSellInit(getUserInfo().getUid(), createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    String price = jsonObject.getString("bgtprice");
                    etlSalePrice.setText(price + "元 / 枚");
                    mTradeInputDialog.setNum(jsonObject.getString("bgtcount"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })));
    }

    /**
     * Checks, in this order, the agreement box, the dialog's amount check, an integer start count
     * and a decimal price. It then rejects a start count above the sale amount, so a start of 50
     * against an amount of 30 fails. Only after all checks pass does it post the sale with today's
     * date string, and on success it returns OK and finishes.
     */
    private void save() {
        if (!cbCheck.isChecked()) {
            sendToastMsg("请同意协议");
            return;
        }
        String mPrice = mPriceHelper.getText();
        String mstart = mStartHelper.getText();
        String mnum = mTradeInputDialog.getInputCount();
        if (!mTradeInputDialog.checkCount()) {
            return;
        }
        if (!StringUtil.isNumber(mstart)) {
            sendToastMsg("请输出有效出售起步数");
            return;
        } else if (!StringUtil.isDecimal(mPrice)) {
            sendToastMsg("请输入有效的出售价格");
            return;
        }
        double starti = Double.valueOf(mstart);
        int numi = Integer.valueOf(mnum);
        if (starti > numi) {
            sendToastMsg("出售起步数不能大于出售额度");
            return;
        }
        addHttpQueue(HTAppRequest.bgtMyBGTTransactionSaleSave(getUserInfo().getUid(),
                DateUtil.getDefaultDateStr(), mPrice, mnum, mstart, createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        sendToastMsg("操作成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                })));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_tips:
                startActivity(IntentCreator.createTradeBGTSellDocumentIntent(this));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application-wide pay listener so a later pay result does not call finish on
        // this destroyed activity.
        HTApplicationLike.setOnPayListener(null);
    }
}
