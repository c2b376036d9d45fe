package com.belderen.huigame.htgame.http;

/**
 * data 为文本(一般是给用户看的提示)
 */
public class HTStringListener extends HTListener<String> {

    public HTStringListener(OnRequestListener<String> requestListener) {
        super(requestListener);
    }

    @Override
    protected String createDefault() {
        return "";
    }

    @Override
    protected String createObject(String data) {
        return data;
    }
}
