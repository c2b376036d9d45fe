package com.belderen.huigame.htgame.http;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * data 为 JSONArray
 */
public class HTJSONArrayListener extends HTListener<JSONArray> {

    public HTJSONArrayListener() {
    }

    public HTJSONArrayListener(OnRequestListener<JSONArray> requestListener) {
        super(requestListener);
    }

    @Override
    protected JSONArray createDefault() {
        return new JSONArray();
    }

    @Override
    protected JSONArray createObject(String data) {
        try {
            return new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return createDefault();
        }
    }
}
