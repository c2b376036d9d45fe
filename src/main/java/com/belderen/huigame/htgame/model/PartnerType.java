/*
 * Describes one partner type read from JSON. createByJSON fills tid, tidname, money and bgt, then
 * turns each object of the optional levenmemo array into a SubInfo and appends it to list in array
 * order. Without a levenmemo key the list stays empty.
 */
package com.belderen.huigame.htgame.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合伙人模型
 */

public class PartnerType extends BaseModel {

    /**
     * Starts empty and only grows through addSubInfo; getList hands out this same list object.
     */
    List<SubInfo> list = new ArrayList<>();
    private String tid; /* 主键 */
    private String tidname; /* 模型名称 */
    private String money; /* 成本 */
    private String bgt; /* 返利金额 */

    /**
     * tidname is not a constructor argument, so createByJSON sets it afterwards with setTidname.
     */
    public PartnerType(String tid, String money, String bgt) {
        this.tid = tid;
        this.money = money;
        this.bgt = bgt;
    }

    public static PartnerType createByJSON(JSONObject object) throws JSONException {
        String tid = getValueByJSON("tid", object);
        String tidname = getValueByJSON("tidname", object);
        String money = getValueByJSON("money", object);
        String bgt = getValueByJSON("bgt", object);
        PartnerType mPartnerType = new PartnerType(tid, money, bgt);
        mPartnerType.setTidname(tidname);
        // levenmemo is optional; if the key exists but is not an array, getJSONArray throws
        // JSONException.
        if (object.has("levenmemo")) {
            JSONArray array = object.getJSONArray("levenmemo");
            if (array == null) return mPartnerType;
            for (int i = 0; i < array.length(); i++) {
                mPartnerType.addSubInfo(createSubByJSON(array.getJSONObject(i)));
            }
        }
        return mPartnerType;
    }

    /**
     * Reads leven, shoumoney and shouyi from one levenmemo element into a SubInfo.
     */
    private static SubInfo createSubByJSON(JSONObject object) throws JSONException {
        String leven = getValueByJSON("leven", object);
        String shoumoney = getValueByJSON("shoumoney", object);
        String shouyi = getValueByJSON("shouyi", object);
        return new SubInfo(leven, shoumoney, shouyi);
    }

    private void addSubInfo(SubInfo info) {
        list.add(info);
    }

    /**
     * Returns the internal list itself, so changes made through it alter this PartnerType.
     */
    public List<SubInfo> getList() {
        return list;
    }

    /*
        ========== GETTER AND SETTER
     */

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTidname() {
        return tidname;
    }

    public void setTidname(String tidname) {
        this.tidname = tidname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBgt() {
        return bgt;
    }

    public void setBgt(String bgt) {
        this.bgt = bgt;
    }

    /**
     * 合伙人推广收益内容
     */
    public static class SubInfo {
        String leven; /* 级别 */
        String shoumoney; /* 直接收益 */
        String shouyi; /* 间接收益 */

        /**
         * Takes all three values at once; createSubByJSON is the only caller in this class.
         */
        public SubInfo(String leven, String shoumoney, String shouyi) {
            this.leven = leven;
            this.shoumoney = shoumoney;
            this.shouyi = shouyi;
        }

        public String getLeven() {
            return leven;
        }

        public void setLeven(String leven) {
            this.leven = leven;
        }

        public String getShoumoney() {
            return shoumoney;
        }

        public void setShoumoney(String shoumoney) {
            this.shoumoney = shoumoney;
        }

        public String getShouyi() {
            return shouyi;
        }

        public void setShouyi(String shouyi) {
            this.shouyi = shouyi;
        }
    }
}
