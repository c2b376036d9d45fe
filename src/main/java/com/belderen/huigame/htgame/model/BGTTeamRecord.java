/*
 * Holds a team's cumulative gold count, gold amount and time, read from a JSON object with missing
 * keys left as empty strings.
 */
package com.belderen.huigame.htgame.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BGTTeamRecord extends BaseModel {

    String  bgtcount;               //所有下级完全包含总数（累计）--直接下级不统计
    String  bgtmoney;               //所有下级完全包含金币汇总(累计) --直接下级不统计
    String  createtime;

    public static BGTTeamRecord createByJSON(JSONObject jsonObject) throws JSONException {
        // Values are kept as the strings the JSON holds; nothing is parsed into numbers here, so
        // callers must convert bgtcount and bgtmoney themselves.
        BGTTeamRecord model = new BGTTeamRecord();
        model.setBgtcount(getValueByJSON("bgtcount",jsonObject));
        model.setBgtmoney(getValueByJSON("bgtmoney",jsonObject));
        model.setCreatetime(getValueByJSON("createtime",jsonObject));
        return model;
    }


    public String getBgtcount() {
        return bgtcount;
    }

    public void setBgtcount(String bgtcount) {
        this.bgtcount = bgtcount;
    }

    public String getBgtmoney() {
        return bgtmoney;
    }

    public void setBgtmoney(String bgtmoney) {
        this.bgtmoney = bgtmoney;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
