package com.belderen.huigame.htgame.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A province, city or district of the area picker: {code, name, firstletter}. The first letter
 * (A-Z) files it under the side bar; an area without one is filed under "#".
 */
public class AreaInfo extends BaseModel {

    private String code;
    private String name;
    private String sortLetters;

    static JSONArrayHandler<AreaInfo> jsonArrayHandler = new JSONArrayHandler<AreaInfo>() {
        public AreaInfo createModel(JSONObject jsonObject) throws JSONException {
            AreaInfo info = new AreaInfo();
            info.setCode(getValueByJSON("code", jsonObject));
            info.setName(getValueByJSON("name", jsonObject));
            String letter = getValueByJSON("firstletter", jsonObject).toUpperCase();
            info.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            return info;
        }
    };

    public static List<AreaInfo> createInfoListByJA(JSONArray jsonArray) throws JSONException {
        return jsonArrayHandler.getModelList(jsonArray);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
