package com.belderen.huigame.htgame.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each object of a JSON array into a model with createModel. A bad element ends the list
 * with its JSONException.
 */
public abstract class JSONArrayHandler<T> {

    public abstract T createModel(JSONObject jsonObject) throws JSONException;

    public List<T> getModelList(JSONArray jsonArray) throws JSONException {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(createModel(jsonArray.getJSONObject(i)));
        }
        return list;
    }
}
