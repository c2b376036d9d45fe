/*
 * Phone-and-password login screen with links to WeChat login, registration and password recovery.
 * One click handler sends each tap to an action by view id. Login checks the fields locally, sends
 * a request with the base activity's wait dialog, and on success stores the returned user, records
 * the credentials, opens the main screen and closes itself.
 */
package com.belderen.huigame.htgame.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.wxapi.WXConfig;

import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_register)
    TextView tvRegister;    //注册跳转按钮
    @ViewInject(R.id.btn_login)
    Button btnLogin;        //登陆按钮
    @ViewInject(R.id.btn_wxlogin)
    Button btnWXLogin;      //微信登陆按钮
    @ViewInject(R.id.et_mobile)
    EditText etMobile;      //手机号输入框
    @ViewInject(R.id.et_psw)
    EditText etPsw;         //密码输入框
    @ViewInject(R.id.tv_forget)
    TextView tvForget;      //忘记密码跳转按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AnnotateUtil.injectViews(this);
        // Tapping the back icon closes this screen.
        setFinishView(R.id.iv_back);

        tvRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnWXLogin.setOnClickListener(this);
        tvForget.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each id listed here matches a view that received this listener in onCreate; any other id
        // is ignored.
        switch (v.getId()) {
            case R.id.tv_register:
                startRegisterActivity();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_wxlogin:
                wxlogin();
                break;
            case R.id.tv_forget:
                startForgetActivity();
                break;
        }
    }

    /**
     * 微信登陆
     */
    private void wxlogin() {
        // Login is handed to the WeChat app only when it is installed, and this screen then
        // finishes at once without waiting for the WeChat result.
        if (new WXConfig(this).isWeChatAppInstalled(this)) {
            new WXConfig(this).loginWX();
            finish();
        } else {
            sendToastMsg("您还未安装微信客户端");
        }
    }


    /**
     * 登陆逻辑
     */
    private void login() {
        final String mobile = etMobile.getText().toString();
        final String psw = etPsw.getText().toString();
        // The mobile format is checked before the password, so only one toast appears per tap.
        if (!StringUtil.isMobileNO(mobile)) {
            sendToastMsg("请填写正确的手机号码");
            return;
        }
        if (!StringUtil.isVaild(psw)) {
            sendToastMsg("请填写正确的密码");
            return;
        }

        // Only the success callback is supplied here; the wrapper from createDefaultHTHttpListner
        // decides what counts as success before it calls onResponse.
        addHttpQueueWithWaitDialog(HTAppRequest.login(mobile, psw,
                createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject data) {
                        sendToastMsg("登陆成功");
                        // The main screen is started first, then the user parsed from the response
                        // is stored and the mobile and password are passed to loginSuccess before
                        // this screen closes.
                        startActivity(MainActivity.class);
                        UserInfo user = UserInfo.createUserInfoByJSON(data);
                        updateUserInfo(user);
                        loginSuccess(mobile, psw);
                        finish();
                    }
                })));
    }

    private void startRegisterActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // This screen finishes before starting registration, and the register screen does the same
        // when it opens login, so the two replace each other instead of stacking.
        finish();
        startActivity(intent);
    }

    private void startForgetActivity() {
        Intent intent = new Intent(this, ForgetActivity.class);
        // Unlike registration, the login screen stays on the back stack, so returning from
        // password recovery lands here.
        startActivity(intent);
    }

}
