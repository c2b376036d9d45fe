package com.belderen.huigame.htgame.http;

import com.belderen.huigame.htgame.control.ImpUICommon;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 与界面绑定的回调: 收到结果或出错时关闭等待框(addHttpQueueWithWaitDialog 打开的),
 * status 不为 "1" 时提示 message, 出错时提示错误; data 的解析和处理交给包装的 HTListener.
 */
public class HTDialogListener<T> extends HTListener<T> {
    protected ImpUICommon mUICommon;
    protected HTListener<T> mHTListener;

    public HTDialogListener(ImpUICommon uiCommon, HTListener<T> htListener) {
        this.mUICommon = uiCommon;
        this.mHTListener = htListener;
    }

    @Override
    protected T createDefault() {
        return mHTListener.createDefault();
    }

    @Override
    protected T createObject(String data) {
        return mHTListener.createObject(data);
    }

    @Override
    public void onResponse(JSONObject response) {
        mUICommon.dismissWaitDialog();
        super.onResponse(response);
    }

    @Override
    public void onDataResponse(T data) {
        mHTListener.onDataResponse(data);
    }

    @Override
    public void onStatus(String status, String message, String data) {
        mUICommon.sendToastMsg(message);
        mHTListener.onStatus(status, message, data);
    }

    @Override
    public void onErrorResponse(String error) {
        mUICommon.dismissWaitDialog();
        mUICommon.sendToastMsg(error);
        mHTListener.onErrorResponse(error);
    }

    /**
     * data 为 JSONObject
     */
    public static HTDialogListener<JSONObject> createJSONOjectListener(ImpUICommon uiCommon, OnRequestListener listener) {
        return new HTDialogListener<JSONObject>(uiCommon, new HTJSONListener(listener));
    }

    /**
     * data 为 JSONArray
     */
    public static HTDialogListener<JSONArray> createJSONArrayListener(ImpUICommon uiCommon, OnRequestListener listener) {
        return new HTDialogListener<JSONArray>(uiCommon, new HTJSONArrayListener(listener));
    }

    /**
     * data 为文本
     */
    public static HTDialogListener<String> createStringListener(ImpUICommon uiCommon, OnRequestListener listener) {
        return new HTDialogListener<String>(uiCommon, new HTStringListener(listener));
    }

    /**
     * 服务器返回失败时把 message 和 data 中的详细说明一起提示给用户, 其它与包装的 HTDialogListener 相同.
     */
    public static class ErrorMsgListner extends HTDialogListener {

        public ErrorMsgListner(ImpUICommon uiCommon, HTDialogListener htDialogListener) {
            super(uiCommon, htDialogListener);
        }

        @Override
        public void onStatus(String status, String message, String data) {
            String msg = message;
            if (data != null && data.length() > 0) {
                msg = message + " " + data;
            }
            mUICommon.sendToastMsg(msg);
        }
    }
}
