/*
 * Shows one shop order in full, identified by the "id" extra of the starting intent. A single
 * getShopWaresOrderInfo request is queued, and its JSON object fills the recipient address, goods,
 * price, order and shipping views. The shipping time, company and tracking number rows are hidden
 * when their values are not valid strings. If the id is missing or invalid, no request is made and
 * the layout stays unfilled.
 */
package com.belderen.huigame.htgame.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.AddressInfo;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.view.OrderDetailFeeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class LycheeOrderDetailActivity extends BaseActivity {

    @ViewInject(R.id.iv_lychee)
    ImageView ivLychee;
    @ViewInject(R.id.tv_title_goods)
    TextView tvTitle;
    @ViewInject(R.id.tv_state)
    TextView tvState;
    @ViewInject(R.id.tv_address)
    TextView tvAddress;
    @ViewInject(R.id.tv_man)
    TextView tvMan;
    @ViewInject(R.id.tv_phone)
    TextView tvPhone;
    @ViewInject(R.id.tv_num_goods)
    TextView tvNum;
    @ViewInject(R.id.tv_money_goods)
    TextView tvPrice;

    /**
     * Fee and info rows of the detail layout, each filled through setValue; the three shipping
     * rows after these are also shown or hidden by setView.
     */
    @ViewInject(R.id.odf_freight)
    OrderDetailFeeLayout lFreight;
    @ViewInject(R.id.odf_price)
    OrderDetailFeeLayout lPrice;
    @ViewInject(R.id.odf_no)
    OrderDetailFeeLayout lOrderNo;
    @ViewInject(R.id.odf_createtime)
    OrderDetailFeeLayout lCreatetime;

    @ViewInject(R.id.odf_send)
    OrderDetailFeeLayout lSendtime;
    @ViewInject(R.id.odf_freight_name)
    OrderDetailFeeLayout lFreightName;
    @ViewInject(R.id.odf_freight_no)
    OrderDetailFeeLayout lFreightNo;
    @ViewInject(R.id.odf_freight_state)
    OrderDetailFeeLayout lFreightState;

    @ViewInject(R.id.tv_total)
    TextView tvTotal;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lychee_order_detail);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("订单详情");
        if (getIntent() != null) {
            String id = getIntent().getStringExtra("id");

            // Without a valid id the screen just stays empty; nothing is requested.
            if (StringUtil.isVaild(id)) {
                initDate(id);
            }

        }
    }

    /**
     * Wraps updateUI in an HTDialogListener so the parsed data object reaches the views. A
     * JSONException is only printed, so views set before the failing step keep their new values
     * and the rest keep their layout defaults.
     */
    private void initDate(String OrderID) {
        HTDialogListener<JSONObject> htHttpListner = new HTDialogListener<JSONObject>(this, new HTJSONListener()) {
            @Override
            public void onDataResponse(JSONObject dataObject) {
                try {
                    updateUI(dataObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Queued through addHttpQueue; the UI is filled only when onDataResponse runs.
        addHttpQueue(HTAppRequest.getShopWaresOrderInfo(OrderID, htHttpListner));
    }

    private void updateUI(JSONObject jsonObject) throws JSONException {

        // The address block is filled first from an AddressInfo built from the same object as the
        // other fields.
        updateAddressUI(AddressInfo.createdByJSON(jsonObject));

        tvState.setText(BaseModel.getValueByJSON("ostatename",jsonObject));
        tvTitle.setText(BaseModel.getValueByJSON("wtitle",jsonObject));
        tvNum.setText("x" + BaseModel.getValueByJSON("wcount",jsonObject));
        tvPrice.setText("￥" + BaseModel.getValueByJSON("buyprice",jsonObject));

        // "allmoney" feeds both the price row and the bottom total, so the two always show the
        // same amount.
        lPrice.setValue("￥" + BaseModel.getValueByJSON("allmoney",jsonObject));
        lFreight.setValue("￥"+BaseModel.getValueByJSON("buyfreight",jsonObject));

        tvTotal.setText("￥" + BaseModel.getValueByJSON("allmoney",jsonObject));

        lOrderNo.setValue(BaseModel.getValueByJSON("orderno",jsonObject));
        lCreatetime.setValue(BaseModel.getValueByJSON("createtime",jsonObject));


        // Shipping details may be absent, for example on an order not yet sent. An empty sendtime,
        // sendcompany or sendorderno hides its row instead of showing a blank one.
        setView(lSendtime,BaseModel.getValueByJSON("sendtime",jsonObject));
        setView(lFreightName,BaseModel.getValueByJSON("sendcompany",jsonObject));
        setView(lFreightNo,BaseModel.getValueByJSON("sendorderno",jsonObject));

        // The send state is set with setValue directly, so this row stays visible even when its
        // value is empty.
        lFreightState.setValue(BaseModel.getValueByJSON("issend",jsonObject));


        Glide.with(this)
                .load(BaseModel.getValueByJSON("picpath",jsonObject))
                .into(ivLychee);
    }

    /**
     * The value is set even when the row is hidden, so the row is up to date if it is shown later.
     */
    private void setView(OrderDetailFeeLayout o , String value){
        o.setValue(value);

        if (StringUtil.isVaild(value)) {
            o.setVisibility(View.VISIBLE);
        }else {
            o.setVisibility(View.GONE);
        }
    }

    /**
     * The caller must pass a non-null AddressInfo, since its getters are called directly.
     */
    private void updateAddressUI(AddressInfo addressInfo) {

        tvMan.setText(addressInfo.getSendperson());
        tvPhone.setText(addressInfo.getSendmobile());
        tvAddress.setText(addressInfo.getAddressAll());
    }
}
