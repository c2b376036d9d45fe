/*
 * Holds one gold transfer record read from a JSON object; each of its four fields is an empty
 * string when its key is missing.
 */
package com.belderen.huigame.htgame.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BGTRecord extends  BaseModel{

    String  id;         //金币转账记录ID
    String  gtitle;     //金币转出描述
    String  createtime; //金币转出时间
    String  gval;       //金币转出时的金币数值

    public static BGTRecord createGoldRecordByJSON(JSONObject jsonObject) throws JSONException {
        // Fills the fields through setters with getValueByJSON, so an absent key yields "" rather
        // than an exception, and every value stays a string.
        BGTRecord bgtRecord = new BGTRecord();

        bgtRecord.setId(getValueByJSON("id",jsonObject));
        bgtRecord.setGtitle(getValueByJSON("gtitle",jsonObject));
        bgtRecord.setCreatetime(getValueByJSON("createtime",jsonObject));
        bgtRecord.setGval(getValueByJSON("gval",jsonObject));

        return bgtRecord;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGtitle() {
        return gtitle;
    }

    public void setGtitle(String gtitle) {
        this.gtitle = gtitle;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getGval() {
        return gval;
    }

    public void setGval(String gval) {
        this.gval = gval;
    }
}
