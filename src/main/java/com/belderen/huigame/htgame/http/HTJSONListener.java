package com.belderen.huigame.htgame.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * data 为 JSONObject
 */
public class HTJSONListener extends HTListener<JSONObject> {

    public HTJSONListener() {
    }

    public HTJSONListener(OnRequestListener<JSONObject> requestListener) {
        super(requestListener);
    }

    @Override
    protected JSONObject createDefault() {
        return new JSONObject();
    }

    @Override
    protected JSONObject createObject(String data) {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return createDefault();
        }
    }
}
