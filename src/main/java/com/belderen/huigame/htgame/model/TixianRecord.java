/*
 * Parses withdrawal records from JSON through one static JSONArrayHandler, whose createModel reads
 * six keys into the same-named fields. createdByJSON calls it for a single object, and getList
 * passes a whole array to the handler's getModelList. All values stay Strings, including the
 * amount and the state.
 */
package com.belderen.huigame.htgame.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录实体
 */

public class TixianRecord extends BaseModel {

    String orderno; /* 凭证号 */

    String uid; /* 我的Id */

    String timoney; /* 金额 */

    String tistate; /* 状态 */

    String tistatename; /* 状态名称 */

    String createtime; /* 时间 */

    /**
     * Package-private and static, so one handler instance is shared by both factory methods and by
     * any class in this package.
     */
    static JSONArrayHandler<TixianRecord> jsonArrayHandler = new JSONArrayHandler<TixianRecord>() {
        @Override
        public TixianRecord createModel(JSONObject object) throws JSONException {
            TixianRecord mMoneyRecord = new TixianRecord();
            mMoneyRecord.setOrderno(getValueByJSON("orderno", object));
            mMoneyRecord.setUid(getValueByJSON("uid", object));
            mMoneyRecord.setTimoney(getValueByJSON("timoney", object));
            // tistate and tistatename come from separate keys; the name is not derived from the
            // state code here.
            mMoneyRecord.setTistate(getValueByJSON("tistate", object));
            mMoneyRecord.setTistatename(getValueByJSON("tistatename", object));
            mMoneyRecord.setCreatetime(getValueByJSON("createtime", object));
            return mMoneyRecord;
        }
    };

    /**
     * Calls createModel on the shared handler directly, so it uses the same key mapping that the
     * handler was given for getList.
     */
    public static TixianRecord createdByJSON(JSONObject object) throws JSONException {
        return jsonArrayHandler.createModel(object);
    }

    public static List<TixianRecord> getList(JSONArray jsonArray) throws JSONException {
        return jsonArrayHandler.getModelList(jsonArray);
    }

    /* GETTER AND SETTER */
    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTimoney() {
        return timoney;
    }

    public void setTimoney(String timoney) {
        this.timoney = timoney;
    }

    public String getTistate() {
        return tistate;
    }

    public void setTistate(String tistate) {
        this.tistate = tistate;
    }

    public String getTistatename() {
        return tistatename;
    }

    public void setTistatename(String tistatename) {
        this.tistatename = tistatename;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
