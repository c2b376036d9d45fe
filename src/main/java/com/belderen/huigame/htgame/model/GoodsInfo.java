/*
 * Maps goods entries from server JSON into simple string holders. createGameInfoListByJSON looks
 * for a "data" array and converts each element with createGameInfoByJSON, keeping array order.
 * createGameInfoByJSON copies id, title, picpath, showpricermb and buypricegold through
 * getValueByJSON.
 */
package com.belderen.huigame.htgame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInfo extends BaseModel implements Serializable {

    /**
     * The JSON key read for the goods array is "data".
     */
    static final String GAME_INFO_LIST = "data";

    private String id;
    private String title; // 商品名称
    private String picpath; //商品图片
    private String showpricermb;//商品市场价

    private String buypricegold;//需要多少金币


    public static List<GoodsInfo> createGameInfoListByJSON(JSONObject json) throws JSONException {

        List<GoodsInfo> infoList = new ArrayList<>();
        // A missing "data" key gives an empty list; a non-array value or a non-object element
        // makes getJSONArray or getJSONObject throw, and no partial list is returned.
        if(!json.has(GAME_INFO_LIST)) return infoList;



        JSONArray  jsonArray = json.getJSONArray(GAME_INFO_LIST);

        // Length is read once; the loop does not change the array.
        int num = jsonArray.length();
        for (int i = 0; i <  num; i++) {

            infoList.add(createGameInfoByJSON(jsonArray.getJSONObject(i)));
        }
        return infoList;

    }

    public static GoodsInfo createGameInfoByJSON(JSONObject json) throws JSONException {
        GoodsInfo info = new GoodsInfo();

        info.id = getValueByJSON("id",json);
        info.title = getValueByJSON("title",json);
        info.picpath = getValueByJSON("picpath",json);
        info.showpricermb = getValueByJSON("showpricermb",json);
        info.buypricegold = getValueByJSON("buypricegold",json);

        return info;

    }



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getShowpricermb() {
        return showpricermb;
    }

    public void setShowpricermb(String showpricermb) {
        this.showpricermb = showpricermb;
    }

    public String getBuypricegold() {
        return buypricegold;
    }

    public void setBuypricegold(String buypricegold) {
        this.buypricegold = buypricegold;
    }
}
