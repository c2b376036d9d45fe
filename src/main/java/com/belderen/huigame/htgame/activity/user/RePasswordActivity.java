/*
 * Lets a logged-in user change their password. It checks the old and new values locally, then
 * sends them with the current uid through the base activity's request queue and wait dialog, and
 * closes on success.
 */
package com.belderen.huigame.htgame.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class RePasswordActivity extends BaseActivity {

    EditText etOldPsw;  //老密码输入框
    EditText etNewPsw;  //新密码输入框
    Button btnConfirm;  //确定按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_password);
        setFinishView(R.id.iv_back);
        // Views are looked up directly with findViewById rather than through @ViewInject, so these
        // fields are set only after setContentView.
        etOldPsw = (EditText) findViewById(R.id.et_old_psw);
        etNewPsw = (EditText) findViewById(R.id.et_new_psw);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }

    /**
     * 向服务器发起更换用户密码
     */
    private void submit() {
        String oldPsw = etOldPsw.getText().toString();
        String newPsw = etNewPsw.getText().toString();
        // Checks run in order: old password present, new password present, then new password
        // matching the StringUtil.isPassword rule; the first failure shows a toast and stops.
        if (!StringUtil.isVaild(oldPsw)) {
            sendToastMsg("请输入旧密码");
            return;
        }
        if (!StringUtil.isVaild(newPsw)) {
            sendToastMsg("请输入新密码");
            return;
        }
        if (!StringUtil.isPassword(newPsw)) {
            // The message shown for the password rule comes from a string resource, so the text
            // the user sees is kept there and not in this code.
            sendToastMsg(getString(R.string.password_tip_toast));
            return;
        }
        addHttpQueueWithWaitDialog(HTAppRequest.rePwd(getUserInfo().getUid()
                , oldPsw, newPsw, createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject data) {
                        // Only the success path is handled here; no cached user data changes after
                        // a password change.
                        sendToastMsg("修改成功");
                        finish();
                    }
                }))
        );
    }
}
