/*
 * Holds one item of the flash-sale list, built from a JSON object by createdByJSON, which reads
 * eight keys into the same-named fields through getValueByJSON. Counts and price stay Strings, so
 * any arithmetic on allcount, nowcount or bgtprice needs parsing first.
 */
package com.belderen.huigame.htgame.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 抢购模块列表项
 */

public class TradeInfo extends BaseModel {
    String id; /* 主键 id */
    String uname; /* 名称 */
    String phone; /* 手机号 */
    String picpath; /* 图片 */
    String showtime; /* 更新时间 */
    String allcount; /* 所有星数 */
    /**
     * Read from the nowcount key and kept as text, like allcount.
     */
    String nowcount;
    /**
     * Read from the bgtprice key and kept as text.
     */
    String bgtprice;

    /**
     * Fills all eight fields of the class, each from the JSON key of the same name, in field
     * order.
     */
    public static TradeInfo createdByJSON(JSONObject object) throws JSONException {
        TradeInfo info = new TradeInfo();
        info.setId(getValueByJSON("id", object));
        info.setUname(getValueByJSON("uname", object));
        info.setPhone(getValueByJSON("phone", object));
        info.setPicpath(getValueByJSON("picpath", object));
        info.setShowtime(getValueByJSON("showtime", object));
        info.setAllcount(getValueByJSON("allcount", object));
        info.setNowcount(getValueByJSON("nowcount", object));
        info.setBgtprice(getValueByJSON("bgtprice", object));
        return info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public String getAllcount() {
        return allcount;
    }

    public void setAllcount(String allcount) {
        this.allcount = allcount;
    }

    public String getNowcount() {
        return nowcount;
    }

    public void setNowcount(String nowcount) {
        this.nowcount = nowcount;
    }

    public String getBgtprice() {
        return bgtprice;
    }

    public void setBgtprice(String bgtprice) {
        this.bgtprice = bgtprice;
    }
}
