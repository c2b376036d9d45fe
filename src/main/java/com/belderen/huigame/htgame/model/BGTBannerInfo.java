/*
 * Holds one purchase entry parsed from JSON and formats it as a display line made of a date, a
 * masked phone and the purchased count.
 */
package com.belderen.huigame.htgame.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BGTBannerInfo extends BaseModel {
    public String uname;
    public String phone;
    public String bgtcount;
    public String createtime;

    public BGTBannerInfo(String uname,String phone,String bgtcount,String createtime){
        this.uname = uname;
        this.phone = phone;
        this.bgtcount = bgtcount;
        this.createtime = createtime;
    }

    public static List<BGTBannerInfo> createBannerListByJSON(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            // A null array gives an empty list; an element that is not an object, or lacks
            // bgtcount or createtime, makes the whole call throw.
            return new ArrayList<>();
        }

        List<BGTBannerInfo> bgtBannerInfoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i ++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            bgtBannerInfoList.add(createBannerByJSON(jsonObject));
        }

        return bgtBannerInfoList;
    }

    public static BGTBannerInfo createBannerByJSON(JSONObject jsonObject) throws JSONException {
        String uname = getValueByJSON("uname",jsonObject);
        String phone = getValueByJSON("phone",jsonObject);
        // Unlike uname and phone, these use getString, so a missing key throws JSONException
        // instead of defaulting to an empty string.
        String bgtcount = jsonObject.getString("bgtcount");
        String createtime = jsonObject.getString("createtime");

        return new BGTBannerInfo(uname,phone,bgtcount,createtime);
    }

    public String getTextContent() {
        // Keeps the first ten characters of createtime, the length of the "0000-00-00" pattern; a
        // shorter createtime throws StringIndexOutOfBoundsException.
        String time = createtime.substring(0,"0000-00-00".length());
        time += "   " + getPhone(phone);
        time += " 购买" + bgtcount + "版通";
        return time;
    }

    // masks the middle digits of the phone number
    public String getPhone(String phone){
        // Expects at least eleven characters: keeps the first three and characters 8 to 10 and
        // hides the five between them, e.g. "12345678901" gives "123*****901".
        return  phone.substring(0,3) + "*****" + phone.substring(8,11);
    }

}
