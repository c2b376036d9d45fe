/*
 * Represents one team member record from JSON, with user id, phone, join time, name, count of
 * lower members, team spending total, avatar path, and the fatherphone and fatheruname values.
 * createByJSONArrayY loops over an array and passes each object to createByJSON, which copies
 * every field through getValueByJSON and the setters. All values stay strings, so callers must
 * parse counts and money amounts themselves.
 */
package com.belderen.huigame.htgame.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManInfo extends BaseModel {

    private String uid;//用户id
    private String phone;//电话号码
    private String saleteamtime;//加入时间
    private String uname; //用户名称
    private String saleteamsoncount;//下级人员个数
    private String saleteamchilesummoney;// 团队消费金额
    private String picpath;//头像路径

    private String fatherphone;
    private String fatheruname;

    public static List<GroupManInfo> createByJSONArrayY(JSONArray ja) throws JSONException {

        List<GroupManInfo> list = new ArrayList<>();

        // Null or empty input returns an empty list, so callers need no null check.
        if(ja == null || ja.length() == 0) return list;

        for (int i = 0; i < ja.length(); i++) {

            JSONObject json = ja.getJSONObject(i);
            // Added in array order; a non-object element makes getJSONObject throw and the partial
            // list is discarded.
            list.add(createByJSON(json));
        }
        return list;
    }

    /**
     * The setters only assign their own field, so the order of these calls has no effect on the
     * result.
     */
    public static GroupManInfo createByJSON(JSONObject json) throws JSONException {
        GroupManInfo info = new GroupManInfo();

        info.setUid(getValueByJSON("uid",json));
        info.setPhone(getValueByJSON("phone",json));
        info.setSaleteamtime(getValueByJSON("saleteamtime",json));
        info.setUname(getValueByJSON("uname",json));
        info.setSaleteamsoncount(getValueByJSON("saleteamsoncount",json));
        info.setPicpath(getValueByJSON("picpath",json));
        info.setSaleteamchilesummoney(getValueByJSON("saleteamchilesummoney",json));
        info.setFatherphone(getValueByJSON("fatherphone",json));
        info.setFatheruname(getValueByJSON("fatheruname",json));


        return info;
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

    public String getSaleteamtime() {
        return saleteamtime;
    }

    public void setSaleteamtime(String saleteamtime) {
        this.saleteamtime = saleteamtime;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSaleteamsoncount() {
        return saleteamsoncount;
    }

    public void setSaleteamsoncount(String saleteamsoncount) {
        this.saleteamsoncount = saleteamsoncount;
    }

    public String getSaleteamchilesummoney() {
        return saleteamchilesummoney;
    }

    public void setSaleteamchilesummoney(String saleteamchilesummoney) {
        this.saleteamchilesummoney = saleteamchilesummoney;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getFatherphone() {
        return fatherphone;
    }

    public void setFatherphone(String fatherphone) {
        this.fatherphone = fatherphone;
    }

    public String getFatheruname() {
        return fatheruname;
    }

    public void setFatheruname(String fatheruname) {
        this.fatheruname = fatheruname;
    }
}
