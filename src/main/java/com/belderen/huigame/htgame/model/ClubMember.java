/*
 * Holds one club member as listed by the server: identity, phone, avatar path, invite time and
 * cumulative team totals. A single static JSONArrayHandler parses every member: createdByJSON
 * converts one object and getList passes a whole array to the handler. Each field is read with
 * getValueByJSON, so a missing key leaves an empty string. All values, including the counts and
 * money totals, stay strings.
 */
package com.belderen.huigame.htgame.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubMember extends BaseModel {

    private  String uid;                    //用户ID
    private  String phone;                  //手机号
    private  String picpath;                //用户头像地址
    private  String saleteamtime;           //邀约人时间
    private  String uname;                  //用户名
    /**
     * Kept as the raw JSON string; parse it before comparing or summing.
     */
    private  String saleteamsoncount;       //所有下级完全包含总数（累计）--直接下级不统计
    private  String saleteamchilesummoney;  //所有下级完全包含收益汇总(累计) --直接下级不统计

    /**
     * Stateless and shared by all calls; each createModel call returns a new ClubMember filled
     * through its setters.
     */
    static JSONArrayHandler<ClubMember> jsonArrayHandler = new  JSONArrayHandler<ClubMember>(){
        public  ClubMember createModel(JSONObject jsonObject) throws  JSONException {
            ClubMember clubMember = new ClubMember();
            clubMember.setUid(getValueByJSON("uid",jsonObject));
            clubMember.setPhone(getValueByJSON("phone",jsonObject));
            clubMember.setPicpath(getValueByJSON("picpath",jsonObject));
            clubMember.setSaleteamtime(getValueByJSON("saleteamtime",jsonObject));
            clubMember.setUname(getValueByJSON("uname",jsonObject));
            clubMember.setSaleteamsoncount(getValueByJSON("saleteamsoncount",jsonObject));
            clubMember.setSaleteamchilesummoney(getValueByJSON("saleteamchilesummoney",jsonObject));

            return clubMember;
        }
    };

    /**
     * Missing keys give empty strings; a JSONException from the handler propagates to the caller.
     */
    public  static  ClubMember createdByJSON(JSONObject jsonObject) throws  JSONException{
        return jsonArrayHandler.createModel(jsonObject);
    }

    /**
     * Passes the whole array to the shared handler.
     */
    public  static List<ClubMember > getList(JSONArray jsonArray) throws JSONException {
        return  jsonArrayHandler.getModelList(jsonArray);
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

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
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
}
