/*
 * Collects a shipping name, phone and address for a VIP order and sends them to the server. The
 * order number comes from the launching intent's orderno extra. check validates it and then each
 * field in turn, stopping at the first failure with a toast. It then queues saveVipOrderSendInfo
 * behind a wait dialog and closes the screen on a successful reply.
 */
package com.belderen.huigame.htgame.activity.user;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONObject;

public class AddressActivity extends BaseActivity {

    @ViewInject(R.id.et_man)
    EditText etName;
    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.et_address)
    EditText etAddress;
    @ViewInject(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        AnnotateUtil.injectViews(this);
        setSecondPagerStyle("开通会员");

        updateUserNet();

        btnConfirm.setOnClickListener(v -> {
            check();

        });
    }

    /**
     * Checks run in a fixed order: order number, name, phone present, phone format, address. Only
     * the first failing check is toasted, so the user fixes fields one at a time.
     */
    private void check() {
        if(getIntent() == null){
            sendToastMsg("获取订单失败，请联系客服");
            return;
        }
        String orderno = getIntent().getStringExtra("orderno");
        if(!checkValue(orderno,"获取订单失败，请联系客服")){
            return;
        }


        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String address = etAddress.getText().toString();

        if (!checkValue(name, "请填写收件人")) {
            return;
        }
        if (!checkValue(phone, "请填写手机号")) {
            return;
        }
        if(!StringUtil.isMobileNO(phone)){
            sendToastMsg("请填写正确的手机号");
            return;
        }
        if (!checkValue(address, "请填写地址")) {
            return;
        }

        // finish runs only inside the success callback, so on a failed request the form stays open
        // with its input intact.
        addHttpQueueWithWaitDialog(HTAppRequest.saveVipOrderSendInfo(orderno,name,phone,address,createDefaultHTHttpListner(
                new OnJsonObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject data) {
                        sendToastMsg("填写成功，请等待收件");
                        finish();
                    }
                }
        )));
    }

    /**
     * Returns false and shows tip when StringUtil.isVaild rejects the value, letting each caller
     * bail out with a single if.
     */
    private boolean checkValue(String valString, String tip) {
        if (!StringUtil.isVaild(valString)) {
            sendToastMsg(tip);
            return false;
        }
        return true;
    }
}
