package com.belderen.huigame.htgame.http;

import org.json.JSONObject;

/**
 * 网络请求回调: onResponse 收到服务器返回的整个 JSON {"status","message","data"},
 * onErrorResponse 收到网络或解析错误的说明.
 */
public interface ImpListener {
    void onResponse(JSONObject response);

    void onErrorResponse(String error);
}
