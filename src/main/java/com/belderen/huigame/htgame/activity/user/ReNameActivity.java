/*
 * Lets the user change their nickname. The field is prefilled with the cached user name, and
 * submitting sends it as "uname" in a change-user-info request under the current uid, then updates
 * the cached user from the reply and closes the screen.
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
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置用户名界面
 */
public class ReNameActivity extends BaseActivity {

    @ViewInject(R.id.btn_confirm)
    Button btnConfirm;  //确定按钮
    @ViewInject(R.id.et_name)
    EditText etName;    //用户名输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_name);
        AnnotateUtil.injectViews(this);
        setTitle("用户资料");
        setFinishView(R.id.iv_back);
        // Makes sure the back icon is shown; setFinishView above makes a tap on it close the
        // screen.
        setVisibility(R.id.iv_back, View.VISIBLE);

        // Prefilled with the cached user name, so an unchanged submit sends the current name back.
        String uname = getUserInfo().getUname();    //获取用户名
        etName.setText(uname);

        //绑定监听事件
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 提交新的用户名
     */
    private void submit() {
        String nickname = etName.getText().toString();
        // Blank input is rejected locally and never sent to the server.
        if (!StringUtil.isVaild(nickname)) {
            sendToastMsg("昵称不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uname", nickname);

        addHttpQueueWithWaitDialog(HTAppRequest.changeUserInfo(getUserInfo().getUid()
                , params, createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject data) {
                        // The cached user is replaced only if the response parses into a UserInfo;
                        // otherwise the old cache is kept, but success is still reported.
                        UserInfo userinfo = UserInfo.createUserInfoByJSON(data);
                        if (userinfo != null) {
                            updateUserInfo(userinfo);
                        }
                        sendToastMsg("修改成功");
                        finish();
                    }
                }))
        );
    }
}
