/*
 * Lets the user submit a cash-out request and shows the Alipay name and avatar from the stored
 * user info. onCreate loads the available maximum into etBGTRmb through requestInfo and registers
 * a user-info listener that reloads it. The cash button runs check, which validates the typed
 * amount and converts it to cents. show then opens a password dialog whose handler passes the
 * stored amount and the password to tixianNex, which sends the request behind a wait dialog.
 */
package com.belderen.huigame.htgame.activity.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.ImpUserListener;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeCashActivity extends BaseActivity {

    @ViewInject(R.id.iv_head)
    ImageView ivHead;
    @ViewInject(R.id.btn_cash)
    Button btnCash;
    @ViewInject(R.id.tv_alpay_name)
    TextView tvName;
    @ViewInject(R.id.et_cash)
    EditText etRMB;
    @ViewInject(R.id.et_bgt_rmb)
    EditText etBGTRmb;

    /**
     * Built once by show() and reused for every attempt, so its views and click listener persist
     * between openings.
     */
    Dialog mDialog;

    /**
     * Amount in cents as a string, rewritten by each show() call; the dialog's listener reads it
     * at click time, so the reused dialog always submits the latest amount.
     */
    String mmoney;

    EditText etPas;

    ImpUserListener mUserListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_cash);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("提现");

        setHead(getUserInfo().getAlipaypicpath(), ivHead);
        if (StringUtil.isVaild(getUserInfo().getAlipayname())) {
            tvName.setText("支付宝:" + getUserInfo().getAlipayname());
        }
        requestInfo();

        btnCash.setOnClickListener(view -> check());
        ViewUtils.setEditTextTwoDecimal(etRMB);

        // When user info changes, the available maximum is fetched again. The work is posted to
        // the UI thread because it ends up writing etBGTRmb.
        // It is removed in onDestroy.
        mUserListener = new ImpUserListener() {
            @Override
            public void onUserInfoUpdate(UserInfo userInfo) {
                runOnUiThread(() -> {
                    requestInfo();
                });
            }
        };
        HTApplicationLike.getInstance().addUserInfoListener(mUserListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplicationLike.getInstance().removeUserInfoListener(mUserListener);
    }

    /**
     * Called in onCreate and after each user-info update; if maxcount cannot be read, the field
     * keeps its previous text.
     */
    private void requestInfo() {
        addHttpQueue(HTAppRequest.userRmbBGTTransationTiInit(getUserInfo().getUid(),
                createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jb) {
                        try {
                            etBGTRmb.setText(BaseModel.getValueByJSON("maxcount", jb));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })));
    }

    private void check () {
        String money = etRMB.getText().toString();
        // isDecimal runs first so that Double.valueOf below only gets text it can parse.
        if (! StringUtil.isDecimal(money)) {
            sendToastMsg("请输入正确金额");
            return;
        }
        // For "12.34", rmb * 100 is 1233.9999999999998 in double arithmetic, and Math.round turns
        // it into 1234, so the cent value comes out exact.
        double rmb = Double.valueOf(money);
        // The check is strict: 50000 passes and 50000.01 is rejected.
        if (rmb > 50000) {
            sendToastMsg("提现金额必须小于50000");
            return;
        }
        // amount is sent in cents
        show(Math.round(rmb * 100) + "");
    }

    /**
     * money already arrives in cents; on success, user info is refreshed and the server's message
     * string is shown as a toast.
     */
    private void tixianNex(String money, String pwd) {
        HTDialogListener<String> listener = HTDialogListener.createStringListener(this, new OnRequestListener<String>() {
            @Override
            public void onResponse(String s) {
                updateUserNet();
                sendToastMsg(s);
            }
        });
        addHttpQueueWithWaitDialog(HTAppRequest.userRmbBGTTransationTi(getUserInfo().getUid(), pwd, money, listener));
    }


    private void show (String money) {
        mmoney = money;
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_pay_psw, null);

            builder.setView(v);
            etPas = v.findViewById(R.id.et_psw);

            TextView btnCancel = v.findViewById(R.id.tv_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The password is read before the field is cleared, so the request gets it and
                    // the next opening starts with an empty field.
                    String pwd = etPas.getText().toString();

                    etPas.setText("");
                    tixianNex(mmoney, pwd);

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });

            mDialog = builder.create();
        }
        mDialog.show();
    }

    private void setHead(String path, ImageView ivHead) {
        if (! StringUtil.isVaild(path)) {
            return;
        }
        Glide.with(this).load(path).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
    }
}
