/*
 * Parses the second-level spread member list from JSON. createByJSONArrayY walks the array and
 * hands each element to createByJSON, which reads fifteen keys into the same-named fields through
 * the inherited getValueByJSON. Every value, counts, sums and the isvip flag included, is stored
 * as a String, leaving any parsing to the caller.
 */
package com.belderen.huigame.htgame.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推广-二级推广内容
 */

public class NewSpreadInfo extends BaseModel {

    private String uid; /* 推荐能量号人 */

    private String uname; /* 暗星号 */

    private String phone; /* 手机号码 */

    private String utid; /* 会员Tid */

    private String leven; /* 等级 */

    private String levenname; /* 等级名称 */

    private String picpath; /* 头像 */

    private String regtime; /* 注册时间 */

    private String sumrmb; /* 产生金额（不可兑现） */

    private String sumgold; /* 产生荔枝 */

    /**
     * Stored as the raw text value, like every count field in this class.
     */
    private String zhicount; /* 直推下级 */

    private String jiancount; /* 间推下级 */

    private String zhivipcount; /* 直客人数 */

    private String jianvipcount; /* 间客人数 */

    private String isvip; /* 是否体验会员 */

    /**
     * Returns a fresh empty list for a null or zero-length array, otherwise one entry per element
     * in array order. A JSONException from any element ends the call with no partial list
     * returned.
     */
    public static List<NewSpreadInfo> createByJSONArrayY(JSONArray jsonArray) throws JSONException {
        List<NewSpreadInfo> list = new ArrayList<NewSpreadInfo>();
        // The null check matters because jsonArray.length() would otherwise throw on null input.
        if (jsonArray == null || jsonArray.length() == 0) {
            return list;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws JSONException if the element at i is not an object.
            JSONObject object = jsonArray.getJSONObject(i);
            NewSpreadInfo info = NewSpreadInfo.createByJSON(object);
            list.add(info);
        }
        return list;
    }

    /**
     * Each setter takes the value stored under the key of the same name; for example, the
     * "sumgold" key fills sumgold. The order of the calls has no effect because each writes a
     * different field.
     */
    public static NewSpreadInfo createByJSON(JSONObject object) throws JSONException {
        NewSpreadInfo moreModel = new NewSpreadInfo();
        moreModel.setUid(getValueByJSON("uid", object));
        moreModel.setPhone(getValueByJSON("phone", object));
        moreModel.setUname(getValueByJSON("uname", object));
        // utid is read on its own, separately from uid; they are different keys and different
        // fields.
        moreModel.setUtid(getValueByJSON("utid", object));
        moreModel.setLeven(getValueByJSON("leven", object));
        moreModel.setLevenname(getValueByJSON("levenname", object));
        moreModel.setPicpath(getValueByJSON("picpath", object));
        moreModel.setRegtime(getValueByJSON("regtime", object));
        // sumrmb and sumgold come from separate keys; neither is derived from the other here.
        moreModel.setSumrmb(getValueByJSON("sumrmb", object));
        moreModel.setSumgold(getValueByJSON("sumgold", object));
        moreModel.setZhicount(getValueByJSON("zhicount", object));
        moreModel.setJiancount(getValueByJSON("jiancount", object));
        moreModel.setZhivipcount(getValueByJSON("zhivipcount", object));
        moreModel.setJianvipcount(getValueByJSON("jianvipcount", object));
        // isvip keeps whatever string the server sent; no boolean conversion happens here.
        moreModel.setIsvip(getValueByJSON("isvip", object));
        return moreModel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getLeven() {
        return leven;
    }

    public void setLeven(String leven) {
        this.leven = leven;
    }

    public String getLevenname() {
        return levenname;
    }

    public void setLevenname(String levenname) {
        this.levenname = levenname;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getSumrmb() {
        return sumrmb;
    }

    public void setSumrmb(String sumrmb) {
        this.sumrmb = sumrmb;
    }

    public String getSumgold() {
        return sumgold;
    }

    public void setSumgold(String sumgold) {
        this.sumgold = sumgold;
    }

    public String getZhicount() {
        return zhicount;
    }

    public void setZhicount(String zhicount) {
        this.zhicount = zhicount;
    }

    public String getJiancount() {
        return jiancount;
    }

    public void setJiancount(String jiancount) {
        this.jiancount = jiancount;
    }

    public String getZhivipcount() {
        return zhivipcount;
    }

    public void setZhivipcount(String zhivipcount) {
        this.zhivipcount = zhivipcount;
    }

    public String getJianvipcount() {
        return jianvipcount;
    }

    public void setJianvipcount(String jianvipcount) {
        this.jianvipcount = jianvipcount;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }
}
