/*
 * Turns JSON arrays of news items into either full NewModel objects or just their title strings.
 * Two static JSONArrayHandler instances, shared by every caller, supply createModel for each case.
 * The handler's getModelList produces the lists.
 */
package com.belderen.huigame.htgame.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻实体
 */
public class NewModel {

    public String id; /* 主键 */

    public String title; /* 标题 */

    public String picpath; /* 封面 */

    public String describe; /* 描述 */

    public String showtime; /* 显示时间 */

    public String showname; /* 显示标题 */

    /**
     * Reads the six fields from the JSON keys of the same names; NewModel does not extend
     * BaseModel, hence the qualified BaseModel.getValueByJSON calls.
     */
    private static JSONArrayHandler<NewModel> mjsonHandler = new JSONArrayHandler<NewModel>() {
        @Override
        public NewModel createModel(JSONObject object) throws JSONException {
            NewModel data = new NewModel();
            data.id = BaseModel.getValueByJSON("id", object);
            data.title = BaseModel.getValueByJSON("title", object);
            data.picpath = BaseModel.getValueByJSON("picpath", object);
            data.describe = BaseModel.getValueByJSON("describe", object);
            data.showtime = BaseModel.getValueByJSON("showtime", object);
            data.showname = BaseModel.getValueByJSON("showname", object);
            return data;
        }
    };


    /**
     * Keeps only the value of the title key, so getStringList yields titles without the other
     * fields.
     */
    private static JSONArrayHandler<String> mjsonStrHandler = new JSONArrayHandler<String>() {
        @Override
        public String createModel(JSONObject object) throws JSONException {
            return BaseModel.getValueByJSON("title", object);
        }
    };

    public static List<NewModel> getList(JSONArray array) throws JSONException {
        return mjsonHandler.getModelList(array);
    }

    public static List<String> getStringList(JSONArray array) throws JSONException {
        return mjsonStrHandler.getModelList(array);
    }
}
