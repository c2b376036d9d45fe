/*
 * Binds a phone number to the signed-in user in two steps. tvSend asks the server for a
 * verification code for the typed number, and btnBind posts uid, mobile and code as a bindMobile
 * request. Both clicks share one onClick that branches on view id. Both branches recheck the
 * number's format because the user may edit it between steps. Views are looked up by id in
 * onCreate, so they must exist in activity_bind_mobile.
 */
package com.belderen.huigame.htgame.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.helper.CountDownHelper;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.JSONListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONObject;

public class BindMobileActivity extends BaseActivity implements View.OnClickListener{
    TextView tvSend;
    EditText etMobile, etYZM;
    Button btnBind;
    /**
     * Drives the countdown shown on tvSend; its finish listener puts the resend label back.
     */
    CountDownHelper Counthelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        setFinishView(R.id.tv_back);

        etMobile = (EditText) findViewById(R.id.et_mobile);
        etYZM = (EditText) findViewById(R.id.et_yzm);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        btnBind = (Button) findViewById(R.id.btn_register);
        btnBind.setOnClickListener(this);
        Counthelper = new CountDownHelper(tvSend);
        Counthelper.setmOnFinishListener(() -> tvSend.setText(getString(R.string.resend)));
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_send){
            //检查手机号是否正确
            String strMobile = etMobile.getText().toString();
            if(!StringUtil.isMobileNO(strMobile)){
                sendToastMsg(getString(R.string.please_input_vaild_mobile));
                return;
            }
            //获取倒计时
            Counthelper.startCountDown();
            //发送验证码
            addHttpQueueWithWaitDialog(HTAppRequest.sendCodeInBindMobile(strMobile,createDefaultHTHttpListner(
                    new OnJsonObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject data) {
                            sendToastMsg("已发送");
                        }
                    }
            )));
        }
        else if(v.getId() == R.id.btn_register){

            //检查手机号是否正确
            String strMobile = etMobile.getText().toString();
            if(!StringUtil.isMobileNO(strMobile)){
                sendToastMsg(getString(R.string.please_input_vaild_mobile));
                return;
            }
            //检查验证码是否正确
            String strCode = etYZM.getText().toString();
            // Only the presence of the code is checked here; whether it matches is left to the
            // server.
            if(!StringUtil.isVaild(strCode)){
                sendToastMsg(getString(R.string.please_input_vaild_code));
                return;
            }
            //绑定手机号
            HttpSend.Bulider bulider = new HttpSend.Bulider("bindMobile");
            bulider.addParam("uid",getUserInfo().getUid())
                    .addParam("mobile",strMobile)
                    .addParam("yzm",strCode);

            addHttpQueueWithWaitDialog(bulider.create(new JSONListener(this) {
                @Override
                public void onDataResponse(JSONObject data) {
                    sendToastMsg("绑定成功");
                    finish();
                }
            }));

        }
    }
}
