package com.belderen.huigame.htgame.http;

/**
 * 请求成功(status 为 "1")时收到 data.
 */
public interface OnRequestListener<T> {
    void onResponse(T data);
}
