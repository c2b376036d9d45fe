/*
 * Asks the user for a sale amount and checks it against the remaining points held in num. show()
 * builds the view once, refreshes the remaining-points label from num on every call, and its
 * button just dismisses, leaving the inherited onDismissListener attached to the dialog to react;
 * checkCount validates the typed value.
 */
package com.belderen.huigame.htgame.dialog;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.utils.StringUtil;

public class TradeInputDialog extends ImpDialog {
    TextView tvNum;
    EditText etNum;
    /**
     * Remaining points as text, set by setNum; a value that fails StringUtil.isNumber counts as 0
     * in checkCount.
     */
    String num;
    BaseActivity mactivity;
    public TradeInputDialog(BaseActivity activity) {
        super(activity);
        mactivity=activity;
    }
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * etNum exists only after the first show(), so this and checkCount must be called after it.
     */
    public String getInputCount(){
        return etNum.getText().toString();
    }
    public void show() {
        if (mDialog == null) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_trade_input, null);
            mBuilder.setView(view);
            tvNum = view.findViewById(R.id.tv_can);
            etNum = view.findViewById(R.id.et_gold);
            Button btn = (Button) view.findViewById(R.id.btn_get_gold);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mDialog = mBuilder.create();
            mDialog.setOnDismissListener(onDismissListener);
        }
        tvNum.setText("当前剩余版通积分:"+num);
        mDialog.show();
    }
    /**
     *判断当前出售额度是否小于或等于剩余版通额度
     */
    public boolean checkCount(){
        // Example: num "50" with input "60" fails the comparison and input "50" passes; with num
        // unset, any input above 0 fails.
        int remaining=0;
        if(!StringUtil.isNumber(getInputCount())){
            mactivity.sendToastMsg("出售额度需为整数");
            return false;
        }
        remaining=StringUtil.isNumber(num)?Integer.valueOf(num):0;
        if(remaining<Double.valueOf(getInputCount())){
            mactivity.sendToastMsg("出售额度不能大于剩余版通额度");
            return false;
        }
        return true;
    }
}
