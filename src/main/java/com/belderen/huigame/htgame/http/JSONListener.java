package com.belderen.huigame.htgame.http;

import com.belderen.huigame.htgame.control.ImpUICommon;

import org.json.JSONObject;

/**
 * data 为 JSONObject, 由使用者实现 onDataResponse.
 * 带 ImpUICommon 时: 收到结果或出错都关闭等待框, status 不为 "1" 时提示 message.
 */
public abstract class JSONListener extends HTJSONListener {
    private ImpUICommon mUICommon;

    public JSONListener() {
    }

    public JSONListener(ImpUICommon uiCommon) {
        this.mUICommon = uiCommon;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (mUICommon != null) {
            mUICommon.dismissWaitDialog();
        }
        super.onResponse(response);
    }

    @Override
    public abstract void onDataResponse(JSONObject data);

    @Override
    public void onStatus(String status, String message, String data) {
        if (mUICommon != null) {
            mUICommon.sendToastMsg(message);
        }
    }

    @Override
    public void onErrorResponse(String error) {
        if (mUICommon != null) {
            mUICommon.dismissWaitDialog();
            mUICommon.sendToastMsg(error);
        }
    }
}
