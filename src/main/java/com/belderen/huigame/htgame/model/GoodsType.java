/*
 * Builds a two-level goods category tree from JSON: each GoodsType has an id, title, parent id and
 * a subdata list of children. createGoodsTypeListByJA turns an array into top-level types.
 * createGoodsTypeByJSON builds each one and fills its children through
 * SubGoodsType.createGoodsTypeByJSON, so child parsing follows that class, not a recursive call
 * here.
 */
package com.belderen.huigame.htgame.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsType extends BaseModel{

    private String id;
    private String title;
    private String parentid;
    /**
     * Starts empty, so getSubdata returns a list rather than null unless setSubdata is passed
     * null; the getter hands out this same list, not a copy.
     */
    private List<GoodsType> subdata = new ArrayList<>();// 子类型


    public GoodsType(String id,String title,String pid){
        this.id = id;
        this.title = title;
        parentid = pid;
    }

    public static List<GoodsType> createGoodsTypeListByJA(JSONArray ja) throws JSONException {

        List<GoodsType> list = new ArrayList<>();

        // Result order follows the array, and one failing element aborts the whole list.
        for (int i = 0; i < ja.length(); i++) {
            list.add(createGoodsTypeByJSON(ja.getJSONObject(i)));
        }

        return list;

    }

    public static GoodsType createGoodsTypeByJSON(JSONObject json) throws JSONException {

        // getString requires id, title and parentid; any missing key throws JSONException.
        String id = json.getString("id");
        String title = json.getString("title");
        String pid = json.getString("parentid");

        GoodsType type = new GoodsType(id,title,pid);

        // subdata is optional; if present but not an array, getJSONArray throws.
        if(json.has("subdata") && json.getJSONArray("subdata") != null){
            JSONArray ja = json.getJSONArray("subdata");
            for (int j = 0; j < ja.length(); j++) {
                type.addGoodsType(SubGoodsType.createGoodsTypeByJSON(ja.getJSONObject(j)));
            }

        }

        return type;
    }

    public void addGoodsType(GoodsType type){
        subdata.add(type);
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

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public List<GoodsType> getSubdata() {
        return subdata;
    }

    public void setSubdata(List<GoodsType> subdata) {
        this.subdata = subdata;
    }

    @Override
    public String toString() {
        return "GoodsType{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", parentid='" + parentid + '\'' +
                ", subdata=" + subdata +
                '}';
    }
}
