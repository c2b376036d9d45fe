package com.belderen.huigame.htgame.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.activity.user.RegisterActivity;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.model.WXUserInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

/**
 * WeChat's answers to the app's sign-in, binding and share requests (WeChat opens this screen by
 * its name: the app's package + ".wxapi.WXEntryActivity").
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * WeChat's web API: a sign-in code gives an access token and the openid, the token gives the profile.
     */
    private static final String WX_API_URL = "https://api.weixin.qq.com/sns/";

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

    /**
     * Only a granted sign-in or binding (state wx_bind) goes on. A share needs nothing more.
     */
    @Override
    public void onResp(BaseResp resp) {
        String state = resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK
                ? ((SendAuth.Resp) resp).state : "";
        if (WXConfig.STATE_LOGIN.equals(state) || WXConfig.STATE_BIND.equals(state)) {
            getAccessToken(((SendAuth.Resp) resp).code, WXConfig.STATE_BIND.equals(state));
        } else {
            finish();
        }
    }

    private void getAccessToken(String code, boolean bind) {
        String url = WX_API_URL + "oauth2/access_token?appid=" + WXConfig.APP_ID + "&secret=" + WXConfig.APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        addHttpQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                token -> {
                    if (failed(token)) return;
                    if (bind) bindWX(token.optString("openid"));
                    else getWXUserInfo(token.optString("access_token"), token.optString("openid"));
                }, error -> finish()));
    }

    /**
     * Binds the WeChat account to the logged-in user, as ZfbHelper.bindZFB binds Alipay; the user
     * is then read again so the account screen shows the binding.
     */
    private void bindWX(String openid) {
        addHttpQueue(HTAppRequest.bindWX(getUserInfo().getUid(), openid, HTDialogListener.createJSONOjectListener(this,
                result -> {
                    sendToastMsg("微信绑定成功");
                    updateUserNet();
                })));
        finish();
    }

    private void getWXUserInfo(String accessToken, String openid) {
        String url = WX_API_URL + "userinfo?access_token=" + accessToken + "&openid=" + openid;
        addHttpQueue(new JsonObjectRequest(Request.Method.GET, url, null, info -> {
            if (failed(info)) return;
            WXUserInfo wxUserInfo = new WXUserInfo();
            wxUserInfo.openid = info.optString("openid");
            wxUserInfo.unionid = info.optString("unionid");
            wxUserInfo.nickname = info.optString("nickname");
            wxUserInfo.headimgurl = info.optString("headimgurl");
            wxUserInfo.sex = info.optString("sex");
            loginWX(wxUserInfo);
        }, error -> finish()));
    }

    /**
     * WeChat's web API answers an error as {"errcode", "errmsg"}: it is shown and the sign-in ends.
     */
    private boolean failed(JSONObject answer) {
        if (!answer.has("errcode")) return false;
        sendToastMsg(answer.optString("errmsg"));
        finish();
        return true;
    }

    /**
     * A WeChat account the server knows logs in; for any other the server's answer is not "1",
     * and registration opens with the WeChat profile.
     */
    private void loginWX(WXUserInfo wxUserInfo) {
        addHttpQueueWithWaitDialog(HTAppRequest.loginWX(wxUserInfo.openid, new HTDialogListener<>(this,
                new HTJSONListener(data -> {
                    sendToastMsg("登陆成功");
                    startActivity(MainActivity.class);
                    updateUserInfo(UserInfo.createUserInfoByJSON(data));
                    loginSuccessWx(wxUserInfo.openid);
                    finish();
                }) {
                    @Override
                    public void onStatus(String status, String message, String data) {
                        Intent intent = new Intent(WXEntryActivity.this, RegisterActivity.class);
                        intent.putExtra("wxuserinfo", wxUserInfo);
                        startActivity(intent);
                        finish();
                    }
                })));
    }
}
