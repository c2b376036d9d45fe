/*
 * Holds one order's id, order number, wtitle and creation time, built from JSON by
 * createOrderInfoByJSON.
 */
package com.belderen.huigame.htgame.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单实体
 */
public class OrderInfo extends BaseModel {

    String id;
    String orderno;
    String wtitle;
    String createtime;

    /**
     * The only constructor, so every instance starts with all four values supplied by the caller.
     */
    public OrderInfo(String id, String orderno, String wtitle, String createtime) {
        this.id = id;
        this.orderno = orderno;
        this.wtitle = wtitle;
        this.createtime = createtime;
    }

    /**
     * Uses JSONObject.getString directly rather than getValueByJSON. A missing id, orderno, wtitle
     * or createtime key therefore throws JSONException, and no OrderInfo is built.
     */
    public static OrderInfo createOrderInfoByJSON(JSONObject object) throws JSONException {
        String id = object.getString("id");
        String orderno = object.getString("orderno");
        String wtitle = object.getString("wtitle");
        String createtime = object.getString("createtime");
        return new OrderInfo(id, orderno, wtitle, createtime);
    }

    /*  ****** GETTER AND SETTER ******* */

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getWtitle() {
        return wtitle;
    }

    public void setWtitle(String wtitle) {
        this.wtitle = wtitle;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
