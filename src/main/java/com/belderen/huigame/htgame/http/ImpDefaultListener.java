package com.belderen.huigame.htgame.http;

import org.json.JSONObject;

/**
 * 不关心结果的请求使用(在线时长上报, 分享记录).
 */
public class ImpDefaultListener implements ImpListener {
    @Override
    public void onResponse(JSONObject response) {
    }

    @Override
    public void onErrorResponse(String error) {
    }
}
