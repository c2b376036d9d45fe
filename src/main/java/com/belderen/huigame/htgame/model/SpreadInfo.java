/*
 * Parses the spread member list from JSON. createByJSONArrayY walks the array, builds each entry
 * with createByJSON and then numbers it. createByJSON on its own reads eleven keys into the
 * same-named fields through getValueByJSON. index is the one value not taken from JSON.
 */
package com.belderen.huigame.htgame.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广内容
 */
public class SpreadInfo extends BaseModel {

    /**
     * Set only by createByJSONArrayY, to the 1-based array position as text; stays null for
     * objects made by createByJSON directly.
     */
    private String index; /* 行号 */

    private String uid; /* 推荐能量号人 */

    private String phone; /* 暗星手机号 */

    private String viptype; /* 会员类型 */

    private String uname; /* 暗星 */

    private String viptypename; /* 会员类型名称 */

    private String liucun; /* 留存 */

    private String liucunval; /* 留存天数 */

    private String recommendcount; /* 推广人数 */

    private String sumrecommendgval; /* 推广荔枝 */

    private String recommenderphone; /* 推荐人暗接号 */

    private String recommenderuname; /* 推荐人暗星 */

    /**
     * Returns a fresh empty list for a null or empty array, otherwise one entry per element in
     * array order. A JSONException from any element aborts the whole call.
     */
    public static List<SpreadInfo> createByJSONArrayY(JSONArray jsonArray) throws JSONException {
        List<SpreadInfo> list = new ArrayList<SpreadInfo>();
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Throws JSONException when the element at i is not a JSON object.
            JSONObject object = jsonArray.getJSONObject(i);
            SpreadInfo info = SpreadInfo.createByJSON(object);
            // The index is i + 1, so numbering starts at one: the element at i = 0 gets "1" and
            // the third element, i = 2, gets "3". It is set after createByJSON because that method
            // does not know the position.
            info.setIndex((i + 1) + "");
            list.add(info);
        }
        return list;
    }

    /**
     * Each setter reads the JSON key of the same name; index is not among them.
     */
    public static SpreadInfo createByJSON(JSONObject object) throws JSONException {
        SpreadInfo moreModel = new SpreadInfo();
        moreModel.setUid(getValueByJSON("uid", object));
        moreModel.setPhone(getValueByJSON("phone", object));
        moreModel.setViptype(getValueByJSON("viptype", object));
        moreModel.setUname(getValueByJSON("uname", object));
        moreModel.setViptypename(getValueByJSON("viptypename", object));
        moreModel.setLiucun(getValueByJSON("liucun", object));
        // liucun and liucunval are read from separate keys; nothing here relates one to the other.
        moreModel.setLiucunval(getValueByJSON("liucunval", object));
        moreModel.setRecommendcount(getValueByJSON("recommendcount", object));
        moreModel.setSumrecommendgval(getValueByJSON("sumrecommendgval", object));
        moreModel.setRecommenderphone(getValueByJSON("recommenderphone", object));
        moreModel.setRecommenderuname(getValueByJSON("recommenderuname", object));
        return moreModel;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getViptype() {
        return viptype;
    }

    public void setViptype(String viptype) {
        this.viptype = viptype;
    }

    public String getViptypename() {
        return viptypename;
    }

    public void setViptypename(String viptypename) {
        this.viptypename = viptypename;
    }

    public String getLiucun() {
        return liucun;
    }

    public void setLiucun(String liucun) {
        this.liucun = liucun;
    }

    public String getLiucunval() {
        return liucunval;
    }

    public void setLiucunval(String liucunval) {
        this.liucunval = liucunval;
    }

    public String getRecommendcount() {
        return recommendcount;
    }

    public void setRecommendcount(String recommendcount) {
        this.recommendcount = recommendcount;
    }

    public String getSumrecommendgval() {
        return sumrecommendgval;
    }

    public void setSumrecommendgval(String sumrecommendgval) {
        this.sumrecommendgval = sumrecommendgval;
    }

    public String getRecommenderphone() {
        return recommenderphone;
    }

    public void setRecommenderphone(String recommenderphone) {
        this.recommenderphone = recommenderphone;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getRecommenderuname() {
        return recommenderuname;
    }

    public void setRecommenderuname(String recommenderuname) {
        this.recommenderuname = recommenderuname;
    }
}
