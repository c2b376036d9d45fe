/*
 * Wraps JSON objects as flat key-to-string maps. The constructor copies every key of one object,
 * and getList builds one wrapper per array element in order. putValues2Map copies an object's keys
 * into a map the caller supplies, through BaseModel.getValueByJSON.
 */
package com.belderen.huigame.htgame.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 模型
 */

public class JSONModel {
    private Map<String, String> keyMap = new HashMap<>();

    public JSONModel(JSONObject object) {
        Iterator<String> it = object.keys();
        // The try sits outside the loop, so the first key whose getString throws stops the copy
        // and keeps only the keys read before it.
        try {
            while (it.hasNext()) {
                String key = it.next();
                keyMap.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static List<JSONModel> getList(JSONArray jsonArray) throws JSONException {
        List<JSONModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            list.add(new JSONModel(object));
        }
        return list;
    }

    /**
     * Entries already in the map under the same key are overwritten; no instance's keyMap is
     * touched.
     */
    public static void putValues2Map(Map<String, String> map, JSONObject object) throws JSONException {
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, BaseModel.getValueByJSON(key, object));
        }
    }

    /**
     * Returns null for any key the source object did not have.
     */
    public String getValueByKey(String key) {
        return keyMap.get(key);
    }
}
