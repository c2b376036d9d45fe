package com.belderen.huigame.htgame.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat Pay's answer (WeChat opens this screen by its name: the app's package +
 * ".wxapi.WXPayEntryActivity"). It reaches the waiting pay screen as the Alipay path does: 0 with
 * the order number (handed to WeChat as the PayReq's extData), else 1 with a message.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (!new WXConfig(this).getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            sendToastMsg("已支付");
            HTApplicationLike.notifyPayResult(0, ((PayResp) resp).extData);
        } else {
            String msg = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "用户取消" : "支付失败";
            sendToastMsg(msg);
            HTApplicationLike.notifyPayResult(1, msg);
        }
        finish();
    }
}
