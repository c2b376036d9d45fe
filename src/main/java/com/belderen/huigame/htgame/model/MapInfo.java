/*
 * Keeps a string map filled from a JSON object, but only for the keys the caller names in initVal,
 * plus any values added by setValue; getValue returns null for a key never stored.
 */
package com.belderen.huigame.htgame.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapInfo extends BaseModel {

    private Map<String, String> map = new HashMap<>();

    public void initVal(JSONObject object, String[] keys) throws JSONException {
        String value;
        for (String key : keys) {
            value = getValueByJSON(key, object);
            map.put(key, value);
        }
    }

    public void setValue(String key, String value) {
        map.put(key, value);
    }

    public String getValue(String key) {
        return map.get(key);
    }

}
