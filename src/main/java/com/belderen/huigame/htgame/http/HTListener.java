package com.belderen.huigame.htgame.http;

import org.json.JSONObject;

/**
 * 解析服务器返回 {"status","message","data"}:
 * status 为 "1" 时把 data 转成 T 交给 onDataResponse(默认转给 OnRequestListener),
 * 其它 status 交给 onStatus(status, message, data 的文本).
 */
public abstract class HTListener<T> implements ImpListener {
    public static final String STATUS_SUCCESS = "1";

    protected OnRequestListener<T> mRequestListener;

    public HTListener() {
    }

    public HTListener(OnRequestListener<T> requestListener) {
        this.mRequestListener = requestListener;
    }

    /**
     * data 为空时使用的值
     */
    protected abstract T createDefault();

    /**
     * 把 data 的文本转成 T
     */
    protected abstract T createObject(String data);

    @Override
    public void onResponse(JSONObject response) {
        String status = response.optString("status");
        String message = response.optString("message");
        String data = response.isNull("data") ? "" : response.optString("data");
        if (STATUS_SUCCESS.equals(status)) {
            T t = data.length() == 0 ? createDefault() : createObject(data);
            onDataResponse(t);
        } else {
            onStatus(status, message, data);
        }
    }

    public void onDataResponse(T data) {
        if (mRequestListener != null) {
            mRequestListener.onResponse(data);
        }
    }

    public void onStatus(String status, String message, String data) {
    }

    @Override
    public void onErrorResponse(String error) {
    }
}
