/*
 * Runs a two-step cash withdrawal: show() fetches the withdrawable total from the server and
 * displays the dialog only when that reply arrives, opening on the amount panel where the user
 * types an amount or sets it with the seek bar and taps payment type 1 or 2. onPay validates the
 * amount, converts it to fen and swaps to the password panel, keeping amount and type in mmoney
 * and mpaytype. The password panel's confirm button sends those with the password as the
 * withdrawal request. Both panels share one inflated layout and are switched by visibility, so the
 * view is built once and reused across show() calls.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.HTStringListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;
import com.belderen.huigame.htgame.view.MoneyValueFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class RMBChangeDialog extends ImpDialog {
    private LinearLayout llMoney;
    private LinearLayout llPsw;
    private EditText etPsw;//密码
    private EditText etValue;//金额
    private TextView tvTotalValue;//总值
    /**
     * Withdrawable total in yuan from the last parsed init response; it stays 0 until one arrives,
     * so the seek bar produces 0 before then.
     */
    private double totalValue=0;//总金额
    private BaseActivity mActivity;
    /**
     * Amount in fen and payment type captured by onPay and read by the confirm button, so they
     * only hold meaningful values after onPay has passed validation.
     */
    private String mmoney;
    private String mpaytype;
    public RMBChangeDialog(BaseActivity activity) {
        super(activity);
        mActivity=activity;
    }

    /**
     * Builds the view on the first call only; every call resets to the amount panel and leaves the
     * actual showing to updateData's response, so a failed request leaves the dialog hidden.
     */
    public void show() {
        if (mDialog == null) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_rmb_tixian, null);
            mBuilder.setView(view);
            initMoneyView(view);
            initPswView(view);
            mDialog = mBuilder.create();
        }
        llMoney.setVisibility(View.VISIBLE);
        llPsw.setVisibility(View.GONE);
        updateData();
    }
    private void initPswView(View view){
        Button btnConfirm=view.findViewById(R.id.btn_confirm);
        Button btnCancel=view.findViewById(R.id.btn_pre);
        etPsw=view.findViewById(R.id.et_psw);
        btnCancel.setOnClickListener((view1)->{
            // Going back wipes the typed password; mmoney and mpaytype keep their values until the
            // next onPay overwrites them.
            etPsw.setText("");
            llMoney.setVisibility(View.VISIBLE);
            llPsw.setVisibility(View.GONE);
        });
        btnConfirm.setOnClickListener(v->{
            String psw=etPsw.getText().toString();
            if(!StringUtil.isVaild(psw)){
                mActivity.sendToastMsg("密码不能为空");
                return;
            }
            // The dialog is dismissed right after the request is queued; the outcome is reported
            // later by toast from sendRequesst's listener.
            sendRequesst(psw,mmoney,mpaytype);
            dismiss();
        });
    }

    private void initMoneyView(View view) {
        ImageView ivClose = (ImageView) view.findViewById(R.id.tv_cancel);
        etValue = view.findViewById(R.id.tv_value);
        tvTotalValue = view.findViewById(R.id.tv_tixian_num);
        SeekBar sbGold = view.findViewById(R.id.sb_gold);
        LinearLayout wxPay = view.findViewById(R.id.ll_wx);
        LinearLayout zfbPay = view.findViewById(R.id.ll_zfb);
        llMoney=view.findViewById(R.id.ll_money);
        llPsw=view.findViewById(R.id.ll_psw);
        etValue.setSingleLine(false);
        etValue.setHorizontalScrollBarEnabled(false);
        etValue.setFilters(new InputFilter[]{new MoneyValueFilter()}); // 控制小数位数
        ivClose.setOnClickListener(v -> dismiss());
        ViewUtils.setFocusView(tvTotalValue);
        wxPay.setOnClickListener(v->{
            onPay("1");
        });
        zfbPay.setOnClickListener(v->{
            onPay("2");
        });
        sbGold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Writes progress divided by 100 times the total into the amount field, e.g. progress
            // 25 with a total of 80 gives 20; fromUser is not checked, so programmatic progress
            // changes also rewrite the field.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //按滑动条比例计算金额
                etValue.setText(StringUtil.getDecimalString(((double)progress)/100*totalValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //滑动条开始拖动
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //滑动条结束拖动
            }
        });
    }

    /**
     *校验提现金额并切换到密码界面
     * @param paytype 支付类型 1 代表微信支付 2 代表支付宝
     */
    private void onPay(String paytype){
        String value=etValue.getText().toString();
        if(!StringUtil.isDecimal(value)){
            mActivity.sendToastMsg("请输出正确金额");
            return;
        }
        // Zero or negative amounts stop here and the amount panel stays shown. The conversion
        // below uses intValue, which drops digits past the second decimal, so 12.345 becomes 1234
        // fen.
        if(Double.valueOf(value)<=0){
            mActivity.sendToastMsg("金额不能为0");
            return;
        }
        // Converts yuan to fen: 12.5 becomes "1250".
        initPswDialog(new java.math.BigDecimal(value).movePointRight(2).intValue()+"",paytype);

    }

    /**
     *初始化密码框
     * @param value 金额（分）
     * @param paytype 支付类型 1 代表微信支付 2 代表支付宝
     */
    private void initPswDialog(String value,String paytype){
        // Only swaps panels and stores the fen amount and type for the confirm button; no request
        // is sent at this step.
        llMoney.setVisibility(View.GONE);
        llPsw.setVisibility(View.VISIBLE);
        mmoney=value;
        mpaytype=paytype;
    }

    private void sendRequesst(String psw, String value, String paytype) {
        // Sends uid, password, fen amount and payment type; on success the server message is
        // toasted and the dialog dismissed, while a status callback toasts message and error text
        // only.
        Request resquest=HTAppRequest.myRmbTido(mActivity.getUserInfo().getUid(), psw, value, paytype,new HTStringListener((msg)->{
            mActivity.sendToastMsg(msg);
            dismiss();
        }) {
            @Override
            public void onStatus(String code, String msg, String errorMsg) {
                mActivity.sendToastMsg(msg+" "+errorMsg);
            }
        });
        mActivity.addHttpQueue(resquest);
    }

    /**
     *获取可提现总金额后显示对话框
     */
    private void updateData(){
        // Requests the withdrawable maximum for the current uid; maxcount is shown with a yuan
        // suffix and parsed into totalValue, which scales the seek bar.
        Request resquest=HTAppRequest.myRmbTiInit(mActivity.getUserInfo().getUid(),new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject response) {
                try {
                    String maxcount= BaseModel.getValueByJSON("maxcount",response);
                    tvTotalValue.setText(maxcount+"元");
                    setTotalValue(maxcount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached even when reading maxcount throws, in which case the label and
                // totalValue keep their previous values.
                mDialog.show();
            }

            @Override
            public void onStatus(String code, String msg, String errorMsg) {
                 // On a status error only a toast appears and mDialog.show() is never reached, so
                 // the dialog does not open.
                 mActivity.sendToastMsg(errorMsg+" "+msg);
            }
        });
        mActivity.addHttpQueue(resquest);
    }

    /**
     *设置总金额
     * @param value 总金额
     */
    private void setTotalValue(String value){
        totalValue= StringUtil.getDouble(value);
    }
}
