package com.belderen.huigame.htgame.helper;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.http.HTDialogListener;
import com.belderen.huigame.htgame.http.HttpSend;
import com.belderen.huigame.htgame.http.OnRequestListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Binds the user's Alipay account (支付宝授权). getAuth2Token asks the server for the signed
 * authorisation text, runs the Alipay authorisation with it and posts the answer
 * (Message what=SDK_AUTH_FLAG, obj=Map<String,String>) to the screen's handler; the screen then
 * calls bindZFB with the auth code.
 */
public class ZfbHelper {

    public static final int SDK_AUTH_FLAG = 112;

    private BaseActivity mActivity;
    private Handler mHandler;

    public ZfbHelper(BaseActivity activity, Handler handler) {
        this.mActivity = activity;
        this.mHandler = handler;
    }

    public void getAuth2Token(String uid) {
        HttpSend.Bulider bulider = new HttpSend.Bulider("getAlipayAuthInfo");
        bulider.addParam("uid", uid);
        mActivity.addHttpQueue(bulider.create(HTDialogListener.createStringListener(mActivity, new OnRequestListener<String>() {
            @Override
            public void onResponse(String authInfo) {
                auth(authInfo);
            }
        })));
    }

    /**
     * AuthTask.authV2 waits for the Alipay app, so it runs on its own thread.
     */
    private void auth(final String authInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(mActivity);
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Sends the auth code to the server, which binds the Alipay account to the user; the user
     * is then read again so the screen shows the binding.
     */
    public void bindZFB(String uid, String authCode) {
        HttpSend.Bulider bulider = new HttpSend.Bulider("bindAlipay");
        bulider.addParam("uid", uid);
        bulider.addParam("auth_code", authCode);
        mActivity.addHttpQueue(bulider.create(HTDialogListener.createJSONOjectListener(mActivity, new OnRequestListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                mActivity.sendToastMsg("支付宝绑定成功");
                mActivity.updateUserNet();
            }
        })));
    }
}
