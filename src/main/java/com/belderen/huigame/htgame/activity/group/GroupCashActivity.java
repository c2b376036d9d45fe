/*
 * Withdrawal screen that shows the Alipay account and the amount that can be withdrawn, and sends
 * a withdrawal protected by a password. A TixianModel strategy is chosen from the intent's "type"
 * extra: CLUB_TYPE selects ClubModel, and any other value selects GroupModel; each model has its
 * own source for the available amount and its own withdrawal request. check() validates and
 * converts the typed amount, show() collects the password in a dialog built once, and the chosen
 * model sends the request. After a response, user data is refreshed and the server's text is shown
 * as a toast.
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

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.control.ImpUserListener;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCashActivity extends BaseActivity {
    @ViewInject(R.id.iv_head)
    ImageView ivHead;
    @ViewInject(R.id.tv_alpay_name)
    TextView tvName;

    @ViewInject(R.id.btn_cash)
    Button btnCash;
    @ViewInject(R.id.et_bgt_rmb)
    EditText etBGTRmb;
    @ViewInject(R.id.et_cash)
    EditText etRMB;
    Dialog mDialog;
    EditText etPas;
    /**
     * Holds the latest amount, because the dialog and its click listener are built only once and
     * read this field instead of a captured value.
     */
    private String mmoney;
    TixianModel mGroupModel;
    ImpUserListener mUserListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_cash);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("提现");
        setHead(getUserInfo().getAlipaypicpath(), ivHead);
        if (StringUtil.isVaild(getUserInfo().getAlipayname())) {
            tvName.setText("支付宝:" + getUserInfo().getAlipayname());
        }

        btnCash.setOnClickListener((v) -> check());
        ViewUtils.setEditTextTwoDecimal(etRMB);
        // The update goes through runOnUiThread, so the field is set on the main thread whichever
        // thread calls back. It is removed in onDestroy.
        mUserListener = (bean)->{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the team model takes its amount from user info; the club amount comes
                    // from its own server request and is not overwritten here.
                    if (mGroupModel instanceof GroupModel) {
                        etBGTRmb.setText(bean.getRmbbgt());
                    }
                }
            });
        };
        HTApplicationLike.getInstance().addUserInfoListener(mUserListener);
        // getStringExtra returns null when the extra is absent, and CLUB_TYPE.equals(null) is
        // false, so a missing extra keeps GroupModel.
        mGroupModel = new GroupModel();
        if(getIntent()!=null&& CLUB_TYPE.equals(getIntent().getStringExtra("type"))){
            mGroupModel = new ClubModel();
        }
        // Called only after the model is chosen, so the club screen loads its amount from the club
        // endpoint.
        mGroupModel.initRmbCanGet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplicationLike.getInstance().removeUserInfoListener(mUserListener);
    }

    private void check() {//提现
        String moneyStr = etRMB.getText().toString();
        if (!StringUtil.isDecimal(moneyStr)) {
            sendToastMsg("请输入正确金额");
            return;
        }
        // amount in yuan converted to cents
        String trueMoney = ""+(int)Math.round(Double.valueOf(moneyStr)*100);
        show(trueMoney);
    }

    private void show(String money){
        mmoney = money;
        // Built lazily on the first withdrawal and reused afterwards; later calls only update
        // mmoney and show it.
        if(mDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_pay_psw, null);
            builder.setView(view);
            etPas = (EditText)view.findViewById(R.id.et_psw);
            TextView btnPay = (TextView)view.findViewById(R.id.tv_cancel);
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pas = etPas.getText().toString();
                    // Clears the password right after reading it, so the reused dialog opens empty
                    // next time.
                    etPas.setText("");
                    // The dialog closes as soon as the request is queued; the outcome reaches the
                    // user only through the toast in the model's response handler.
                    mGroupModel.requestRmb(pas,mmoney);
                    if(mDialog!=null&&mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }
            });
            mDialog = builder.create();
        }
        mDialog.show();
    }

    public final static String CLUB_TYPE = "club";

    private void setHead(String url, ImageView ivHeade) {
        if (!StringUtil.isVaild(url)) {
            return;
        }
        Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHeade);
    }


    /**
     * Each subclass supplies where the available amount comes from and which endpoint takes the
     * withdrawal.
     */
    abstract class TixianModel{
        abstract void initRmbCanGet();

        abstract void requestRmb(String pas, String money);
    }

    class GroupModel extends TixianModel{
        @Override
        void initRmbCanGet() {
            // Reads the amount from cached user info, with no request.
            etBGTRmb.setText(getUserInfo().getRmbbgt());
        }

        @Override
        void requestRmb(String pas, String money) {
            final OnRequestListener<String> responseListener = new OnRequestListener<String>() {
                @Override
                public void onResponse(String response) {
                    // Refreshes user data first, then shows the server's response text as it is.
                    updateUserNet();
                    sendToastMsg(response);
                }
            };
            final HTDialogListener<String> listener = HTDialogListener.createStringListener(GroupCashActivity.this, responseListener);
            Request<String> request = HTAppRequest.saveTeamSaleTixian(getUserInfo().getUid(), pas, money,listener);
            addHttpQueueWithWaitDialog(request);
        }
    }

    class ClubModel extends TixianModel{
        @Override
        void initRmbCanGet() {
            OnRequestListener<JSONObject> jsonObjectListener = new OnRequestListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The available amount is read from the "maxcount" key; on a JSONException
                        // the field keeps its previous text.
                        String maxrmb = BaseModel.getValueByJSON("maxcount",response);
                        etBGTRmb.setText(maxrmb);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            final HTDialogListener<JSONObject> listener = HTDialogListener.createJSONOjectListener(GroupCashActivity.this, jsonObjectListener);
            Request<JSONObject> request = HTAppRequest.cityClubTiInit(getUserInfo().getUid(), listener);
            addHttpQueueWithWaitDialog(request);
        }

        @Override
        void requestRmb(String pas, String money) {
            final OnRequestListener<String> responseListener = new OnRequestListener<String>() {
                @Override
                public void onResponse(String response) {
                    updateUserNet();
                    sendToastMsg(response);
                }
            };
            final HTDialogListener<String> listener = HTDialogListener.createStringListener(GroupCashActivity.this, responseListener);
            Request<String> request = HTAppRequest.saveCityClubTixian(getUserInfo().getUid(), pas, money,listener);
            addHttpQueueWithWaitDialog(request);
        }
    }

}
