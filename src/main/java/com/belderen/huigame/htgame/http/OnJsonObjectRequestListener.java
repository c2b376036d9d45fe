package com.belderen.huigame.htgame.http;

import org.json.JSONObject;

/**
 * data 为 JSONObject 的请求回调.
 */
public interface OnJsonObjectRequestListener extends OnRequestListener<JSONObject> {
    @Override
    void onResponse(JSONObject data);
}
