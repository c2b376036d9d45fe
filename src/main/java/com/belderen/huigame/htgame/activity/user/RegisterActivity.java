/*
 * Phone registration screen with an SMS code, an agreement checkbox and links to the user, legal
 * and privacy documents. Sending a code starts a countdown on the send button and, once the server
 * confirms, sets hasSendYZM. Registering checks the fields in a fixed order, sends the mobile,
 * password, code and any WeChat profile passed in the starting intent, and on success stores the
 * user, records the credentials and opens the main screen.
 */
package com.belderen.huigame.htgame.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.helper.CountDownHelper;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.model.WXUserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_mobile)
    EditText etMobile;  //输入手机号控件
    @ViewInject(R.id.btn_register)
    Button btnRegedit;  //注册按钮
    @ViewInject(R.id.btn_login)
    Button btnLogin;    //登陆按钮
    @ViewInject(R.id.cb_agree)
    CheckBox cbCheck;   //同意条款
    @ViewInject(R.id.tv_send)
    TextView tvSend;    //发送验证码按钮
    @ViewInject(R.id.et_psw)
    EditText etPsw;     //密码输入框
    @ViewInject(R.id.et_yzm)
    EditText etYZM;     //验证码输入框
    @ViewInject(R.id.tv_user_tips)
    TextView tvUserTip; //用户协议
    @ViewInject(R.id.tv_law_tips)
    TextView tvLawTip;  //法律声明
    @ViewInject(R.id.tv_private_tips)
    TextView tvPrivateTip;//隐私政策
    /**
     * WeChat profile taken from the "wxuserinfo" intent extra; it stays null when the screen is
     * opened without one, and is sent with the registration either way.
     */
    WXUserInfo WXUserInfo;  //微信信息
    /**
     * Runs the resend countdown on the send button.
     */
    CountDownHelper Counthelper;    //计时器
    RequestQueue mRequestQueue;
    /**
     * Set to true only by a successful send-code response and never set back to false while this
     * screen lives, so one confirmed send is enough for later registration attempts.
     */
    boolean hasSendYZM = false; //是否发送了短信验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        AnnotateUtil.injectViews(this);
        setFinishView(R.id.iv_back);

        mRequestQueue = getRequestQueue();

        btnLogin.setOnClickListener(this);
        btnRegedit.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvUserTip.setOnClickListener(this);
        tvLawTip.setOnClickListener(this);
        tvPrivateTip.setOnClickListener(this);

        Counthelper = new CountDownHelper(tvSend);
        Counthelper.setmOnFinishListener(new CountDownHelper.OnFinishListener() {
            @Override
            public void onFinish() {
                // When the countdown ends the button label changes to the resend text.
                tvSend.setText(R.string.resend);
            }
        });
        Intent intent = getIntent();
        // The cast returns null when no "wxuserinfo" extra is present.
        if (intent != null)
            WXUserInfo = (WXUserInfo) intent.getSerializableExtra("wxuserinfo");
    }


    @Override
    public void onClick(View v) {
        // Each id here matches a view that received this listener in onCreate; the three document
        // links each open their own screen built by IntentCreator.
        switch (v.getId()) {
            case R.id.tv_send:
                sendRegeditCode();
                break;
            case R.id.btn_register:
                regedit();
                break;
            case R.id.tv_user_tips:
                startActivity(IntentCreator.createUserRegisterDocumentIntent(this));
                break;
            case R.id.btn_login:
                startLoginActivity();
                break;
            case R.id.tv_law_tips:
                startActivity(IntentCreator.createUserLawDocumentIntent(this));
                break;
            case R.id.tv_private_tips:
                startActivity(IntentCreator.createUserPrivateDocumentIntent(this));
                break;
        }

    }

    private void sendRegeditCode() {
        String phone = etMobile.getText().toString();
        if (StringUtil.isMobileNO(phone)) {
            // The countdown starts as soon as the number passes the format check, before the
            // server has answered the send request.
            Counthelper.startCountDown();
            addHttpQueueWithWaitDialog(HTAppRequest.SendSMSCodeInRegedit(phone
                    , createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject data) {
                            sendToastMsg("短信已发送");
                            // Registration stays blocked until this callback runs, even if the
                            // user has already typed a code.
                            hasSendYZM = true;
                        }
                    }))
            );
        } else {
            sendToastMsg("请输入有效的手机号");
        }


    }


    /**
     * 手机号注册逻辑
     */
    private void regedit() {
        final String mobile = etMobile.getText().toString();
        final String psw = etPsw.getText().toString();
        String yzm = etYZM.getText().toString();

        // Checks run in order: mobile format, password rule, agreement, code requested, then code
        // entered; each failure stops the submit.
        if (!StringUtil.isMobileNO(mobile)) {
            sendToastMsg(getString(R.string.please_input_vaild_mobile));
            return;
        }

        if (!StringUtil.isPassword(psw)) {
            // A password that fails the rule shows an inline tip instead of a toast, and the tip
            // is hidden again once the password passes.
            findViewById(R.id.tv_psw_tip).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.tv_psw_tip).setVisibility(View.GONE);
        if (!cbCheck.isChecked()) {
            sendToastMsg("请同意协议");
            return;
        }

        if (!hasSendYZM) {
            sendToastMsg(getString(R.string.please_get_code));
            return;
        }

        // Only checks that a code was typed; whether it is correct is left to the server.
        if (!StringUtil.isVaild(yzm)) {
            sendToastMsg(getString(R.string.please_input_vaild_code));
            return;
        }

        addHttpQueueWithWaitDialog(HTAppRequest.regedit(mobile, psw, yzm, WXUserInfo
                , createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject data) {
                        sendToastMsg("注册成功");
                        UserInfo user = UserInfo.createUserInfoByJSON(data);
                        // The user from the response is stored and the credentials are recorded
                        // before the main screen opens, so the main screen starts logged in.
                        updateUserInfo(user);
                        loginSuccess(mobile, psw);
                        startActivity(MainActivity.class);
                        finish();
                    }
                }))
        );
    }


    private void startLoginActivity() {
        // Starts login and closes this screen, the mirror of LoginActivity opening registration,
        // so the two screens never stack.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

}
