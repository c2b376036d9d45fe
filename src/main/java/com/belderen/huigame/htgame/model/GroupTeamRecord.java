/*
 * Holds one row of the team rebate record list. The eight fields that createByJSON reads come from
 * a server JSON object. The title totals, the title text and the isTitle flag are never read from
 * JSON and stay null or false until their setters are called. Every value, counts and amounts
 * included, is kept as a String, so callers parse numbers themselves.
 */
package com.belderen.huigame.htgame.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队消费返佣星数列表
 */

public class GroupTeamRecord extends BaseModel {

    String id; /* 主键 */

    String phone; /* 返佣暗星号 */

    String childname; /* 返佣暗星 */

    String gval; /* 返佣分值 */

    String bgtcount; /* 星数 */

    String bgtprice; /* 星数所值价格 */

    String bgtmoney; /* 返利金额 */

    String createtime; /* 返利时间 */

    String titlebgtcount; /* 主页星数总计 */

    String titlebgtmoney; /* 主页金额总计 */

    String title; /* title */

    /**
     * Defaults to false; only setTitle(boolean) changes it, and createByJSON leaves it untouched.
     */
    boolean isTitle;

    /**
     * Builds a record by reading each key through the inherited getValueByJSON, with the JSON keys
     * matching the field names one for one; titlebgtcount, titlebgtmoney and title are not read
     * here.
     */
    public static GroupTeamRecord createByJSON(JSONObject object) throws JSONException {
        GroupTeamRecord mGroupTeamRecord = new GroupTeamRecord();
        mGroupTeamRecord.setId(getValueByJSON("id", object));
        mGroupTeamRecord.setPhone(getValueByJSON("phone", object));
        mGroupTeamRecord.setChildname(getValueByJSON("childname", object));
        mGroupTeamRecord.setGval(getValueByJSON("gval", object));
        mGroupTeamRecord.setBgtcount(getValueByJSON("bgtcount", object));
        mGroupTeamRecord.setBgtprice(getValueByJSON("bgtprice", object));
        mGroupTeamRecord.setBgtmoney(getValueByJSON("bgtmoney", object));
        mGroupTeamRecord.setCreatetime(getValueByJSON("createtime", object));
        return mGroupTeamRecord;
    }

    /* GETTER AND SETTER */

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getChildname() {
        return childname;
    }

    public void setChildname(String childname) {
        this.childname = childname;
    }

    public String getGval() {
        return gval;
    }

    public void setGval(String gval) {
        this.gval = gval;
    }

    public String getBgtcount() {
        return bgtcount;
    }

    public void setBgtcount(String bgtcount) {
        this.bgtcount = bgtcount;
    }

    public String getBgtprice() {
        return bgtprice;
    }

    public void setBgtprice(String bgtprice) {
        this.bgtprice = bgtprice;
    }

    public String getBgtmoney() {
        return bgtmoney;
    }

    public void setBgtmoney(String bgtmoney) {
        this.bgtmoney = bgtmoney;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * This setTitle overload sets the isTitle flag. Java picks it over setTitle(String) by
     * argument type, so setTitle(true) changes the flag and setTitle("x") changes the title text.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getTitlebgtcount() {
        return titlebgtcount;
    }

    public void setTitlebgtcount(String titlebgtcount) {
        this.titlebgtcount = titlebgtcount;
    }

    public String getTitlebgtmoney() {
        return titlebgtmoney;
    }

    public void setTitlebgtmoney(String titlebgtmoney) {
        this.titlebgtmoney = titlebgtmoney;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Sets only the title text; the isTitle flag is changed by the boolean overload.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
