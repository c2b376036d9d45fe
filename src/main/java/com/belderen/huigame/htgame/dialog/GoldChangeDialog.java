/*
 * Shows a dialog that converts gold into a cash amount. Each show fetches the user's gold balance,
 * the ratio bili and two limits, and only then displays the dialog; the smaller limit becomes
 * totalValue. A seek bar sets the amount as a share of totalValue, writes it into the editable
 * field and shows the gold that would remain. Confirming checks the field, converts the amount to
 * hundredths and sends it in a second request whose outcome is shown as a toast.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class GoldChangeDialog extends ImpDialog {
    /**
     * Gold needed per unit of cash amount, read from "bili". It is used only for the
     * remaining-gold preview.
     */
    private double bili;
    /**
     * The gold balance from the last reply. The preview subtracts from it.
     */
    private int goldnum;
    private EditText etValue;
    /**
     * 总额度
     */
    private double totalValue;
    /**
     * Shows the same limit as totalValue with a 元 suffix. Both are set together in setTotalValue.
     */
    private TextView tvTotalValue;
    private BaseActivity mActivity;

    public GoldChangeDialog(BaseActivity context) {
        super(context);
        this.mActivity = context;
    }

    @Override
    public void show() {
        // Built once. Later shows only fetch the data again.
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_gold_tixian, null);
            builder.setView(v);
            initMoneyView(v);
            mDialog = builder.create();
        }
        updateData();
    }

    private void initMoneyView(View v) {
        ImageView tvCancel = (ImageView) v.findViewById(R.id.tv_cancel);
        Button btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
        final TextView tv_gold_num = (TextView) v.findViewById(R.id.tv_gold_num);
        final SeekBar sb_gold = (SeekBar) v.findViewById(R.id.sb_gold);
        final GoldChangeDialog dialog = this;
        tvCancel.setOnClickListener((view)->dialog.dismiss());
        btn_confirm.setOnClickListener((view)->dialog.onPay());

        etValue = (EditText) v.findViewById(R.id.tv_value);
        tvTotalValue = (TextView) v.findViewById(R.id.tv_tixian_num);
        etValue.setSingleLine(false);
        etValue.setHorizontalScrollBarEnabled(false);
        etValue.setFilters(new InputFilter[]{new MoneyValueFilter()});
        ViewUtils.setFocusView(tvTotalValue);

        sb_gold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100, so progress 25 with totalValue 80 gives an amount of
                // 20.0.
                double value = progress / 100d * totalValue;
                String goldvalue = StringUtil.getDecimalString(value);
                etValue.setText(goldvalue);
                // Multiplies the formatted amount, not the raw value, by bili using BigDecimal.
                // For example, 20.0 × 10 gives 200 gold.
                double targetNum = java.math.BigDecimal.valueOf(StringUtil.getDouble(goldvalue))
                        .multiply(java.math.BigDecimal.valueOf(bili)).doubleValue();
                // Any fractional gold is rounded up: 12.3 needed becomes 13, and the preview shows
                // goldnum − 13, which can go below zero.
                int valueTmp = (int) targetNum;
                if (targetNum - valueTmp > 0) {
                    valueTmp++;
                }
                // Only seek bar moves refresh this text. Typing straight into etValue leaves it as
                // it was.
                tv_gold_num.setText("剩余 " + (goldnum - valueTmp));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void updateData() {
        // On success the fields are filled and the dialog shown. A JSONException still shows the
        // dialog, with whatever values were set before the error.
        Request request = HTAppRequest.myGold2RmbInit(mActivity.getUserInfo().getUid(), new HTJSONListener() {
            @Override
            public void onDataResponse(JSONObject json) {
                try {
                    String edu = BaseModel.getValueByJSON("edu", json);
                    String gold2rmb = BaseModel.getValueByJSON("gold2rmb", json);
                    String goldStr = BaseModel.getValueByJSON("gold", json);
                    goldnum = StringUtil.getInt(goldStr);
                    String biliStr = BaseModel.getValueByJSON("bili", json);
                    bili = StringUtil.getDouble(biliStr);

                    setTotalValue(edu, gold2rmb);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog first appears here, after a data reply. A failure status only shows a
                // toast and the dialog stays hidden.
                mDialog.show();
            }

            @Override
            public void onStatus(String status, String msg, String data) {
                mActivity.sendToastMsg(data + " " + msg);
            }
        });
        mActivity.addHttpQueue(request);
    }

    //付款
    private void onPay() {
        String value = etValue.getText().toString();
        // Amounts that StringUtil.isDecimal rejects stop here with a toast.
        if (!StringUtil.isDecimal(value)) {
            mActivity.sendToastMsg("请输出正确金额");
            return;
        }

        // Zero and negative amounts are refused.
        if (Double.valueOf(value) <= 0) {
            mActivity.sendToastMsg("金额不能为0");
            return;
        }
        // Converts to whole hundredths: "12.34" becomes 1234, and intValue drops any further
        // digits, so "12.345" also becomes 1234.
        String realValue = new java.math.BigDecimal(value).movePointRight(2).intValue() + "";
        sendRequesst(realValue);
    }

    private void sendRequesst(String val) {
        // Success data and status messages are both shown as toasts. The dialog stays open either
        // way.
        Request request = HTAppRequest.myGold2RMBDo(mActivity.getUserInfo().getUid(), val, new HTStringListener((data)->mActivity.sendToastMsg(data)) {
            @Override
            public void onStatus(String status, String msg, String data) {
                mActivity.sendToastMsg(msg + " " + data);
            }
        });
        mActivity.addHttpQueue(request);
    }

    /**
     * Keeps the smaller of the two limits. For example, edu 100 and gold2rmb 80 give 80, shown as
     * "80.0元".
     */
    private void setTotalValue(String totalVal, String iphoneVal) {

        double _totalValue = StringUtil.getDouble(totalVal);

        double _iphoneValue = StringUtil.getDouble(iphoneVal);
        if (_iphoneValue < _totalValue) {
            _totalValue = _iphoneValue;
        }
        tvTotalValue.setText(_totalValue + "元");
        totalValue = _totalValue;
    }
}
