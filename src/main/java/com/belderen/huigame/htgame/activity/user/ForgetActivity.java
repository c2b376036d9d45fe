/*
 * Resets a forgotten password by phone verification. tvSend requests a code for the typed number
 * and starts the countdown. btnSubmit checks the number, the new password, that a code was sent
 * and that one was typed, then calls forgotPwd. On success it opens MainActivity and closes.
 * hasSendYZM links the two steps, and btnLogin leaves for LoginActivity.
 */
package com.belderen.huigame.htgame.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.helper.CountDownHelper;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONObject;

public class ForgetActivity extends BaseActivity implements View.OnClickListener{
    EditText etMobile, etYzm, etPsw;
    TextView tvSend;
    Button btnSubmit, btnLogin;

    CountDownHelper Counthelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        setFinishView(R.id.iv_back);

        initView();

        // Must be created after initView, since the helper is given tvSend, which stays null until
        // findViewById runs there.
        Counthelper = new CountDownHelper(tvSend);
        Counthelper.setmOnFinishListener(new CountDownHelper.OnFinishListener() {
            @Override
            public void onFinish() {
                tvSend.setText(R.string.resend);
            }
        });
    }

    private void initView() {
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etYzm = (EditText) findViewById(R.id.et_yzm);
        etPsw = (EditText) findViewById(R.id.et_new_psw);
        tvSend = (TextView) findViewById(R.id.tv_send);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnSubmit = (Button) findViewById(R.id.btn_confirm);
        tvSend.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }
    /**
     * Set only in the send request's success callback and never reset here, so one successful send
     * unlocks submit for the rest of this screen's life.
     */
    boolean hasSendYZM = false;
    private void sendForgetCode(){
        String strMobile = etMobile.getText().toString();
        if(!StringUtil.isMobileNO(strMobile)){
            sendToastMsg("请输入有效的手机号");
            return;
        }

        // The countdown starts before the request is queued, so it runs even if the send later
        // fails.
        Counthelper.startCountDown();

        addHttpQueueWithWaitDialog(HTAppRequest.sendCodeInForgotPsw(strMobile,createDefaultHTHttpListner(
            new OnJsonObjectRequestListener() {
                @Override
                public void onResponse(JSONObject data) {
                    sendToastMsg("发送成功");
                    hasSendYZM = true;
                }
            }
        )));

    }

    private void forget(){
        String strMobile = etMobile.getText().toString();
        String strPsw = etPsw.getText().toString();
        String strCode = etYzm.getText().toString();

        if(!StringUtil.isMobileNO(strMobile)){
            sendToastMsg(getString(R.string.please_input_vaild_mobile));
            return;
        }
        // A bad password shows the inline tv_psw_tip instead of a toast. A valid one hides the tip
        // again so it does not linger from an earlier attempt.
        if(!StringUtil.isPassword(strPsw)){
            findViewById(R.id.tv_psw_tip).setVisibility(View.VISIBLE);
            return;
        }else{
            findViewById(R.id.tv_psw_tip).setVisibility(View.GONE);
        }
        // The sent flag is checked before the code text, so a user who never requested a code is
        // told to get one rather than to type one.
        if(!hasSendYZM){
            sendToastMsg(getString(R.string.please_get_code));
            return;
        }
        if(!StringUtil.isVaild(strCode)){
            sendToastMsg(getString(R.string.please_input_vaild_code));
            return;
        }

        addHttpQueueWithWaitDialog(HTAppRequest.forgotPwd(strMobile, strPsw, strCode, createDefaultHTHttpListner(
                new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject data) {
                        sendToastMsg("重设成功,请重新登录");
                        startActivity(MainActivity.class);
                        // finish after startActivity drops this screen, so back does not return to
                        // the reset form.
                        finish();
                    }
                }
        )));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send:
                sendForgetCode();
                break;
            case R.id.btn_confirm:
                forget();
                break;
            case R.id.btn_login:
                startActivity(LoginActivity.class);
                finish();
                break;
        }
    }
}
