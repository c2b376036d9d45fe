package com.belderen.huigame.htgame.wxapi;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * WeChat Pay's answer (WeChat opens this screen by its name: the app's package +
 * ".wxapi.WXPayEntryActivity"). It reaches the waiting pay screen as the Alipay path does: 0 with
 * the order number (handed to WeChat as the PayReq's extData), else 1 with a message.
 */
public class WXPayEntryActivity extends WXEntryActivity {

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
