/*
 * Holds one commission transfer record parsed from JSON, plus two display flags. The shared static
 * handler reads id, phone, clubmoney, yjmoney and createtime through getValueByJSON, leaving empty
 * strings for missing keys. createdByJSON and getList both go through that handler. isToday and
 * hasTitle are never read from JSON: they start false and keep that value until a caller sets
 * them.
 */
package com.belderen.huigame.htgame.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubMoneyRecord extends BaseModel{
    String id;               //佣金转账记录ID
    String phone;            //佣金下级手机号
    String clubmoney;        //金币转账金额
    String yjmoney;          //当前记录对应的佣金
    String createtime;

    /**
     * Set by the caller, not by the parser; false right after parsing.
     */
    private boolean isToday;
    /**
     * Also set by the caller and false after parsing; toString reports both flags next to the JSON
     * fields.
     */
    private boolean hasTitle;

    /**
     * Creates a new record for each object and leaves both flags at their defaults.
     */
    static JSONArrayHandler<ClubMoneyRecord> jsonArrayHandler = new  JSONArrayHandler<ClubMoneyRecord>(){
        public  ClubMoneyRecord createModel(JSONObject jsonObject) throws  JSONException {
            ClubMoneyRecord clubMoneyRecord = new ClubMoneyRecord();
            clubMoneyRecord.setId(getValueByJSON("id",jsonObject));
            clubMoneyRecord.setPhone(getValueByJSON("phone",jsonObject));
            clubMoneyRecord.setClubmoney(getValueByJSON("clubmoney",jsonObject));
            clubMoneyRecord.setYjmoney(getValueByJSON("yjmoney",jsonObject));
            clubMoneyRecord.setCreatetime(getValueByJSON("createtime",jsonObject));

            return clubMoneyRecord;
        }
    };

    public  static  ClubMoneyRecord createdByJSON(JSONObject jsonObject) throws  JSONException{
        return jsonArrayHandler.createModel(jsonObject);
    }

    /**
     * Passes the whole array to the shared handler.
     */
    public  static List<ClubMoneyRecord > getList(JSONArray jsonArray) throws JSONException {
        return  jsonArrayHandler.getModelList(jsonArray);
    }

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

    public String getClubmoney() {
        return clubmoney;
    }

    public void setClubmoney(String clubmoney) {
        this.clubmoney = clubmoney;
    }

    public String getYjmoney() {
        return yjmoney;
    }

    public void setYjmoney(String yjmoney) {
        this.yjmoney = yjmoney;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public boolean isHasTitle() {
        return hasTitle;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    @Override
    public String toString() {
        // Lists every field, so a logged record shows both the JSON values and the caller-set
        // flags.
        return "ClubMoneyRecord{" +
                "id='" + id + '\'' +
                ", phone='" + phone + '\'' +
                ", clubmoney='" + clubmoney + '\'' +
                ", yjmoney='" + yjmoney + '\'' +
                ", createtime='" + createtime + '\'' +
                ", isToday=" + isToday +
                ", hasTitle=" + hasTitle +
                '}';
    }
}
