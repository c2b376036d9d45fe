/*
 * Holds one trade entry as nine raw strings taken from a JSON object. The static factory fills
 * every field through the setters, and the getters and setters below only expose them. Amounts,
 * counts and state codes stay as text, so any numeric handling falls to callers.
 */
package com.belderen.huigame.htgame.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeRecord extends BaseModel {
    /**
     * Fields are package-private, so code in this package can also assign them directly, bypassing
     * the setters.
     */
    String id;
    String createtime;
    String allmoney;
    String price;
    String buycount;
    String ostate;
    String ostatename;
    String maimai;
    String selluid;

    /**
     * Reads each key with BaseModel.getValueByJSON in a fixed order. A JSONException from any key
     * leaves this method, so the caller never receives a half-filled record from here. Values such
     * as price or buycount are stored exactly as read, with no parsing.
     */
    public static TradeRecord createdByJSON(JSONObject obj) throws JSONException {
        TradeRecord info = new TradeRecord();
        info.setId(getValueByJSON("id",obj));
        info.setCreatetime(getValueByJSON("createtime",obj));
        info.setAllmoney(getValueByJSON("allmoney",obj));
        info.setPrice(getValueByJSON("price",obj));
        info.setBuycount(getValueByJSON("buycount",obj));
        info.setOstate(getValueByJSON("ostate",obj));
        info.setOstatename(getValueByJSON("ostatename",obj));
        info.setMaimai(getValueByJSON("maimai",obj));
        info.setSelluid(getValueByJSON("selluid",obj));
        return info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuycount() {
        return buycount;
    }

    public void setBuycount(String buycount) {
        this.buycount = buycount;
    }

    public String getOstate() {
        return ostate;
    }

    public void setOstate(String ostate) {
        this.ostate = ostate;
    }

    public String getOstatename() {
        return ostatename;
    }

    public void setOstatename(String ostatename) {
        this.ostatename = ostatename;
    }

    public String getMaimai() {
        return maimai;
    }

    public void setMaimai(String maimai) {
        this.maimai = maimai;
    }

    public String getSelluid() {
        return selluid;
    }

    public void setSelluid(String selluid) {
        this.selluid = selluid;
    }
}
