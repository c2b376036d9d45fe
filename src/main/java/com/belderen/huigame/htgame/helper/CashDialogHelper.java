/*
 * Runs two cash-out flows for the signed-in user: exchanging gold for money and withdrawing money.
 * show picks the flow. Each flow first asks the server for today's limit, "maxcount", and then
 * opens an input dialog that checks the entry with canTrans. The gold flow sends the exchange
 * request directly; on success it refreshes the user and shows a red-packet dialog that closes
 * after three seconds. The money flow turns the entry into hundredths, builds the goldNum text,
 * and asks for a payment password before it sends the withdrawal. Dialogs are built once and
 * reused.
 */
package com.belderen.huigame.htgame.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.dialog.HongbaoDialog;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CashDialogHelper {
    /**
     * Type codes for show and canTrans. GOLD2RMB_TYPE selects the gold exchange, and any other
     * value selects the cash withdrawal.
     */
    public static final int GOLD2RMB_TYPE = 0;
    public static final int GET_RMB_TYPE = 1;

    ImpUICommon uiCommon;

    private Dialog mGoldDialog;
    private Dialog mRMBDialog;
    private Dialog mPswDialog;
    private EditText etPas;
    private int mmoney;
    /**
     * Text shown by the red-packet dialog. The gold confirm sets it from the typed entry, and the
     * money confirm sets it through coutRmb.
     */
    String goldNum = "";
    private ImpListener listener;
    private DialogViewHolder mG2RHolder;

    public CashDialogHelper(ImpUICommon uiCommon) {
        // This one listener serves every gold exchange. It reads goldNum when the response
        // arrives, so it shows whatever the last confirm stored. Its callback uses the uiCommon
        // field, which is assigned below, before any request is sent.
        listener = HTDialogListener.createJSONOjectListener(uiCommon
                , new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        CashDialogHelper.this.uiCommon.updateUserNet();

                        showHongbaoDialog(goldNum);
                    }
                });
        mHongbaoDialog = new HongbaoDialog(uiCommon.getMyContext());
        this.uiCommon = uiCommon;
    }

    private DialogViewHolder mRmbHolder;

    /**
     * Returns true only when both strings are decimals, the entry does not exceed the limit, and
     * the entry is not zero; each failure shows its own toast. Example with limit "100": "100"
     * passes, "100.5" fails as too large, and "0" fails as zero.
     */
    public static boolean canTrans(int type,ImpUICommon uiCommon ,String num, String currentGold) {
        if (!StringUtil.isDecimal(num)) {
            uiCommon.sendToastMsg("获取参数失败，请重试");
            return false;
        }
        if(!StringUtil.isDecimal(currentGold)){
            uiCommon.sendToastMsg("请输入正确的数额");
            return false;
        }

        double limit = Double.valueOf(num);
        double gold = Double.valueOf(currentGold);
        if (limit < gold) {
            if(type == GOLD2RMB_TYPE){
                uiCommon.sendToastMsg("金币数量大于可兑换数量");
            }else{
                uiCommon.sendToastMsg("金额大于可提现金额");
            }
            return false;
        }else{
           if(gold == 0){
               uiCommon.sendToastMsg("数值不能为0");
               return false;
           }
        }
        return true;
    }


    public void show(int type) {
        if (type == GOLD2RMB_TYPE) {
            showGold2RmbDialog();
        } else {
            showRmbDialog();
        }

    }

    private void showGold2RmbDialog() {
        // The dialog opens only after the init request returns. If maxcount is missing, the
        // JSONException is logged and no dialog appears.
        Request request = HTAppRequest.userGold2RMBInit(uiCommon.getUserInfo().getUid(),
                HTDialogListener.createJSONOjectListener(uiCommon, new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        try {
                            createGold2RmbDialog(object.getString("maxcount"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
        uiCommon.addHttpQueueWithWaitDialog(request);
    }

    private void createGold2RmbDialog(final String num) {
        if (mGoldDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(uiCommon.getMyContext());

            View dialogView = LayoutInflater.from(uiCommon.getMyContext()).inflate(R.layout.dialog_gold_achieve, null);
            builder.setView(dialogView);

            mG2RHolder = initViewHolder(dialogView);
            mGoldDialog = builder.create();
        }
        // The listener is set on every call, not only when the dialog is created, so each click
        // checks against the num passed to this call.
        mG2RHolder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gold = mG2RHolder.etGold.getText().toString();
                if (!canTrans(GOLD2RMB_TYPE,uiCommon ,num, gold)) return;

                goldNum = gold;

                // The gold amount is sent as typed. The shared listener then refreshes the user
                // and shows goldNum.
                Request request = HTAppRequest.userGold2RMB(uiCommon.getUserInfo().getUid()
                        , gold, listener);
                uiCommon.addHttpQueueWithWaitDialog(request);
                mGoldDialog.dismiss();
            }
        });
        mG2RHolder.tvNum.setText("今日可兑换金币数:" + num);
        mG2RHolder.tvTip.setText("输入金额必须小于今日可兑换金币数");

        mGoldDialog.show();
    }
    private void createRmbDialog(final String num) {
        if (mRMBDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(uiCommon.getMyContext());
            View dialogView = LayoutInflater.from(uiCommon.getMyContext()).inflate(R.layout.dialog_gold_achieve, null);
            builder.setView(dialogView);

            mRmbHolder = initViewHolder(dialogView);

            mRMBDialog = builder.create();
        }
        mRmbHolder.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gold = mRmbHolder.etGold.getText().toString();
                if (!canTrans(GET_RMB_TYPE,uiCommon,num, gold)) return;

                // From here the amount is in hundredths (5.5 becomes 550). It is passed on to the
                // password step.
                int cents = new java.math.BigDecimal(gold).movePointRight(2).intValue();

                // coutRmb gets whole units back, so 550 becomes 5.5.
                coutRmb(cents / 100.0);

                mRMBDialog.dismiss();

                showPswDialog(cents);
            }

        });
        mRmbHolder.tvNum.setText("今日可兑换现金:" + num);
        mRmbHolder.tvTip.setText("输入金额必须小于今日可兑换金额");

        mRMBDialog.show();
    }

    /**
     * Builds goldNum from the amount. When the user value todaygold2rmb is a decimal, the amount
     * is divided by it, formatted by StringUtil.getDecimalString, and followed by 元; otherwise the
     * raw amount is followed by 金币. Example: 5.5 with rate "2" formats 2.75.
     */
    private void coutRmb(double amount) {
        String value = uiCommon.getUserInfo().getValue("todaygold2rmb");
        if(StringUtil.isDecimal(value)){
            Double rate = Double.valueOf(value);
            goldNum = StringUtil.getDecimalString( ""+amount/rate)+"元";
        }else{
            goldNum = amount+"金币";
        }
    }

    private void showRmbDialog() {
        Request request = HTAppRequest.userRMBTuiTiInit(uiCommon.getUserInfo().getUid(),
                HTDialogListener.createJSONOjectListener(uiCommon, new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject object) {
                        try {
                            createRmbDialog(object.getString("maxcount"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }));
        uiCommon.addHttpQueueWithWaitDialog(request);
    }


    /**
     * Both flows inflate dialog_gold_achieve, so this one holder fits either dialog.
     */
    private DialogViewHolder initViewHolder(View dialogView) {
        DialogViewHolder holder = new DialogViewHolder();

        holder.btnConfirm = (Button) dialogView.findViewById(R.id.btn_get_gold);
        holder.etGold = (EditText) dialogView.findViewById(R.id.et_gold);
        holder.tvNum = (TextView) dialogView.findViewById(R.id.tv_can);
        holder.tvTip = (TextView) dialogView.findViewById(R.id.tv_tip);
        return holder;
    }

    private boolean isOff;

    /**
     * Dismisses the red-packet dialog on MSG_DISMISS, which showHongbaoDialog posts three seconds
     * after showing it. The handler is bound to the looper of the thread that creates the helper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (CashDialogHelper.MSG_DISMISS == msg.what) {
                if (isOff || mHongbaoDialog != null) {
                    mHongbaoDialog.dismiss();
                }
            }
        }
    };
    private static int MSG_DISMISS = 3912;
    private HongbaoDialog mHongbaoDialog;

    class DialogViewHolder {
        Button btnConfirm;
        EditText etGold;
        TextView tvNum;
        TextView tvTip;
    }

    /**
     * The amount is stored in the field first. The dialog and its click listener are created only
     * once and read helper.mmoney at click time, so each reuse sends the latest amount.
     */
    private void showPswDialog(int mmoney) {
        this.mmoney = mmoney;
        if (mPswDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(uiCommon.getMyContext());
            View dialogView = LayoutInflater.from(uiCommon.getMyContext()).inflate(R.layout.dialog_pay_psw, null);
            builder.setView(dialogView);

            etPas = (EditText) dialogView.findViewById(R.id.et_psw);
            CashDialogHelper helper = this;
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
            // Tapping the tv_cancel view sends the withdrawal. It reads and then clears the
            // password field, closes the dialog, and posts the request; the server's string reply
            // is shown as a toast.
            tvCancel.setOnClickListener(v -> {

                String psw = etPas.getText().toString();

                etPas.setText("");

                if (mPswDialog != null && mPswDialog.isShowing()) {
                    mPswDialog.dismiss();
                }
                HTDialogListener<String> listener = HTDialogListener.createStringListener(uiCommon, new OnRequestListener<String>() {
                    @Override
                    public void onResponse(String obj) {
                        helper.uiCommon.sendToastMsg(obj);
                    }
                });
                // Wraps the listener so server error messages are shown. The amount goes out as
                // mmoney, already in hundredths.
                HTDialogListener.ErrorMsgListner errorListener = new HTDialogListener.ErrorMsgListner(uiCommon, listener);
                // the amount is sent in hundredths
                Request request = HTAppRequest.userRMBTiTui(uiCommon.getUserInfo().getUid()
                        , psw, "" + helper.mmoney, errorListener);
                uiCommon.addHttpQueueWithWaitDialog(request);

            });
            mPswDialog = builder.create();
        }
        mPswDialog.show();
    }


    /**
     * isOff stays true while the three-second delay runs. The delayed task clears it first and
     * then posts MSG_DISMISS.
     */
    private void showHongbaoDialog(String num) {
        mHongbaoDialog.show("您已成功兑换", num + "金币");

        isOff = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isOff = false;
                mHandler.sendEmptyMessage(MSG_DISMISS);
            }
        }, 3000);
    }

}
