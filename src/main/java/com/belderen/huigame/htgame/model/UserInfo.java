/*
 * Models a user, either a guest built with fixed defaults or one parsed from a JSON object. Named
 * profile fields live in their own members. A string map also holds keyed values, and the gold,
 * VIP, system-type and team-head accessors read from it by key. The object moves between
 * components as a Parcelable, whose constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.belderen.huigame.htgame.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belderen.huigame.htgame.utils.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应的解析参数
 * {
 * "uid":"1",
 * "gold":"7.80",
 * gold2rmb:0.5
 * todayusergold2rmb:0.5
 * "jiancount":0
 * "zhicount":0
 * "vipendtime":""
 * "todayusergold":"0",
 * "todaygold2rmb":1000.00000
 * "tuirmb":"0.5"
 * }
 */
public class UserInfo extends BaseModel implements Parcelable, Serializable {
    /**
     * Key/value store that starts empty for new instances and is replaced entirely when rebuilding
     * from a Parcel. getValue returns null for any key never stored.
     */
    private Map<String, String> mValueMap = new HashMap<String, String>();
    /**
     * "-1" marks the guest built by creaeteDefaultUserInfo.
     */
    private String uid;
    private String phone;
    private String uname;
    private String picpath;
    private String sex;
    private String exp;
    private String leven;
    private String stateshi;
    private String isshi;
    private String realname;
    private String idcard;
    private String stateweixin;
    private String isweixin;
    private String wxopenid;
    private String wxunionid;
    private String wxpicpath;
    private String wxname;
    private String levenname;
    private String levenpic;
    private String sexname;
    private String isalipay;
    private String alipayname;
    private String alipaypicpath;
    private String vipurl;
    private String rmbbgt;

    /**
     * Private, so outside code gets instances through the static factories or the Parcel CREATOR.
     */
    private UserInfo() {
    }

    /**
     * Builds a guest profile with uid "-1" and a greeting as the name. The gold, count and rmb
     * keys are set to "0" so map readers find a value instead of null. TODAY_GOLD_TO_RMB alone
     * gets a non-zero default, "100". viptype is not stored, so isVip returns false for a guest.
     */
    public static UserInfo creaeteDefaultUserInfo() {
        UserInfo info = new UserInfo();
        info.setUid("-1");
        info.setUname("你好,游客");
        info.setValue(USER_GOLD, "0");
        info.setValue(USER_GOLD_TO_RMB, "0");
        info.setValue(TODAY_USER_GOLD, "0");
        info.setValue(TODAY_USER_GOLD_TO_RMB, "0");

        info.setValue(TODAY_GOLD_TO_RMB, "100");
        info.setValue(ZHI_COUNT, "0");
        info.setValue(JIAN_COUNT, "0");
        info.setValue(TUI_RMB, "0");
        return info;
    }

    /**
     * Reads the 24 named strings, then the map as a count followed by key/value pairs, then rmbbgt
     * last. This sequence must stay in step with writeToParcel. A Parcel holds no field names, so
     * any shift would put values into the wrong fields.
     */
    protected UserInfo(Parcel in) {
        uid = in.readString();
        uname = in.readString();
        picpath = in.readString();
        sexname = in.readString();
        sex = in.readString();
        phone = in.readString();
        exp = in.readString();
        leven = in.readString();
        levenname = in.readString();
        levenpic = in.readString();
        stateshi = in.readString();
        isshi = in.readString();
        realname = in.readString();
        idcard = in.readString();
        stateweixin = in.readString();
        isweixin = in.readString();
        wxopenid = in.readString();
        wxunionid = in.readString();
        wxpicpath = in.readString();
        wxname = in.readString();
        isalipay = in.readString();
        alipayname = in.readString();
        alipaypicpath = in.readString();
        vipurl = in.readString();
        int size = in.readInt();
        // A count of 0 yields an empty map, and the loop then reads no pairs.
        mValueMap = new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            mValueMap.put(in.readString(), in.readString());
        }
        rmbbgt = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * when unparceling.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * When obj lacks the key, stores an empty string instead of leaving it unset, so getValue
     * later returns "" rather than null. Otherwise the value from getString is stored, and its
     * JSONException propagates.
     */
    private static void putIn(JSONObject obj, UserInfo info, String name) throws JSONException {
        if (!obj.has(name)) {
            info.setValue(name, "");
            return;
        }
        info.setValue(name, obj.getString(name));
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String username) {
        this.uname = username;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picPath) {
        this.picpath = picPath;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }


    public String getLeven() {
        return leven;
    }

    public void setLeven(String leven) {
        this.leven = leven;
    }

    public void setLevenname(String levenname) {
        this.levenname = levenname;
    }

    public void setLevenpic(String levenpic) {
        this.levenpic = levenpic;
    }

    public String getStateshi() {
        return stateshi;
    }

    public void setStateshi(String stateshi) {
        this.stateshi = stateshi;
    }

    public String getIsshi() {
        return isshi;
    }

    public void setIsshi(String isshi) {
        this.isshi = isshi;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setSexname(String sexname) {
        this.sexname = sexname;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }


    public void setStateweixin(String stateweixin) {
        this.stateweixin = stateweixin;
    }

    public String getIsweixin() {
        return isweixin;
    }

    public void setIsweixin(String isweixin) {
        this.isweixin = isweixin;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }

    public void setWxunionid(String wxunionid) {
        this.wxunionid = wxunionid;
    }

    public String getWxpicpath() {
        return wxpicpath;
    }

    public void setWxpicpath(String wxpicpath) {
        this.wxpicpath = wxpicpath;
    }

    public String getWxname() {
        return wxname;
    }

    public void setWxname(String wxname) {
        this.wxname = wxname;
    }

    public Map<String, String> getmValueMap() {
        return mValueMap;
    }

    public void setValue(String key, String value) {
        mValueMap.put(key, value);
    }

    public String getValue(String key) {
        return mValueMap.get(key);
    }

    /**
     * 由于微信的图像是wxpicpath
     * 内部的图像是picpath，此函数对于这两个进行一个兼容
     */
    public String getPic() {
        if (StringUtil.isVaild(picpath)) return picpath;
        if (StringUtil.isVaild(wxpicpath)) return wxpicpath;
        // Returns an empty string rather than null when neither path passes StringUtil.isVaild.
        // When both pass, picpath wins.
        return "";
    }

    /**
     * Reads every named key first, then builds the instance and assigns them. Finally it passes
     * the value map and the raw object to JSONModel.putValues2Map, which the map-based accessors
     * below depend on. A JSONException is printed and swallowed. If it happens during the reads,
     * before the instance exists, the method returns null; if it happens later, it returns the
     * partly filled instance. Callers therefore need a null check.
     */
    public static UserInfo createUserInfoByJSON(JSONObject obj) {
        UserInfo info = null;
        try {

            String sexname = getValueByJSON("sexname",obj);
            String phone =  getValueByJSON("phone",obj);
            String leven = getValueByJSON("leven",obj);
            String exp = getValueByJSON("exp",obj);
            String levenname = getValueByJSON("levenname",obj);
            String levenpic = getValueByJSON("levenpic",obj);
            getValueByJSON("regtime",obj);
            String stateshi =  getValueByJSON("stateshi",obj);
            String isshi =  getValueByJSON("isshi",obj);
            String realname = getValueByJSON("realname",obj);
            String idcard =  getValueByJSON("idcard",obj);

            String stateweixin =  getValueByJSON("stateweixin",obj);
            String isweixin = getValueByJSON("isweixin",obj);

            String wxopenid =  getValueByJSON("wxopenid",obj);
            String wxunionid =  getValueByJSON("wxunionid",obj);
            String wxpicpath =  getValueByJSON("wxpicpath",obj);
            String wxname =  getValueByJSON("wxname",obj);
            String isalipay =  getValueByJSON("isalipay",obj);
            String alipayname =getValueByJSON("alipayname",obj);
            String alipaypicpath = getValueByJSON("alipaypicpath",obj);
            String rmbbgt = getValueByJSON("rmbbgt",obj);
            String vipurl = getValueByJSON("vipurl",obj);

            info = new UserInfo();
            info.setUid(getValueByJSON("uid",obj));
            info.setUname(getValueByJSON("uname",obj));
            info.setPicpath(getValueByJSON("picpath",obj));
            info.setSex(getValueByJSON("sex",obj));
            info.setSexname(sexname);
            info.setPhone(phone);
            info.setLeven(leven);//等级
            info.setLevenname(levenname);//等级
            info.setLevenpic(levenpic);//等级

            info.setStateshi(stateshi);
            info.setIsshi(isshi);
            info.setRealname(realname);
            info.setIdcard(idcard);

            info.setExp(exp);//经验
            info.setStateweixin(stateweixin);
            info.setIsweixin(isweixin);
            info.setWxopenid(wxopenid);
            info.setWxunionid(wxunionid);
            info.setWxpicpath(wxpicpath);
            info.setWxname(wxname);
            info.setIsalipay(isalipay);
            info.setAlipayname(alipayname);
            info.setAlipaypicpath(alipaypicpath);

            info.setRmbbgt(rmbbgt);
            info.setVipurl(vipurl);

            //所有值
            JSONModel.putValues2Map(info.getmValueMap(), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;

    }

    /**
     * Overwrites only the five WeChat fields and leaves the rest of the profile and the value map
     * untouched. On a JSONException, the fields set before the failing key keep their new values
     * and the later ones keep their old values, so a partial update is possible.
     */
    public void UpdateWXInfo(JSONObject obj){
        try {
            setIsweixin(getValueByJSON("isweixin",obj));
            setWxopenid(getValueByJSON("wxopenid",obj));
            setWxunionid(getValueByJSON("wxunionid",obj));
            setWxpicpath(getValueByJSON("wxpicpath",obj));
            setWxname(getValueByJSON("wxname",obj));
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Key names shared with the JSON payload; each *_PARAM string matches a key that
     * createUserInfoByJSON also reads into a named field.
     */
    public static final String WXNAME_PARAM = "wxname";
    private static final String PICPATH_PARAM = "picpath";
    private static final String UID_PARAM = "uid";
    public static final String UNAME_PARAM = "uname";
    private static final String SEX_PARAM = "sex";
    private static final String SEXNAME_PARAM = "sexname";

    /**
     * Keys read from the value map with getValue; creaeteDefaultUserInfo seeds several of them for
     * the guest.
     */
    public static final String USER_GOLD = "gold";
    public static final String USER_GOLD_TO_RMB = "gold2rmb";
    private static final String TODAY_USER_GOLD = "todayusergold";
    private static final String TODAY_USER_GOLD_TO_RMB = "todayusergold2rmb";
    private static final String VIP_TYPE = "viptype";
    public static final String VIP_END_TIME = "vipendtime";
    public static final String TODAY_GOLD_TO_RMB = "todaygold2rmb";
    public static final String ZHI_COUNT = "zhicount";
    public static final String JIAN_COUNT = "jiancount";
    public static final String TUI_RMB = "tuirmb";
    public static final String RMB = "rmb";
    private static final String BGT_TYPE = "tixi_tid";
    /**
     * //刺客队长身份: 1:是刺客队长 0:是普通刺客
     */
    private static final String IS_SALE_TEAMHEAD = "issaleteamhead";

    public String getIsalipay() {
        return isalipay;
    }

    public void setIsalipay(String isalipay) {
        this.isalipay = isalipay;
    }

    public String getAlipayname() {
        return alipayname;
    }

    public void setAlipayname(String alipayname) {
        this.alipayname = alipayname;
    }

    public String getAlipaypicpath() {
        return alipaypicpath;
    }

    public void setAlipaypicpath(String alipaypicpath) {
        this.alipaypicpath = alipaypicpath;
    }

    /**
     * True only for the exact string "1" under viptype. A missing key yields null and so false, as
     * do "0" or " 1".
     */
    public boolean isVip() {
        return "1".equals(getValue(VIP_TYPE));
    }

    public String getRmbbgt() {
        return rmbbgt;
    }

    public void setRmbbgt(String rmbbgt) {
        this.rmbbgt = rmbbgt;
    }

    /**
     * Returns the raw tixi_tid map value, or null if that key was never stored.
     */
    public String getBgtType() {
        return getValue(BGT_TYPE);
    }

    /**
     * Same rule as isVip: only the exact string "1" counts, and a missing key gives false.
     */
    public boolean isSaleTeamHead() {
        if ("1".equals(getValue(IS_SALE_TEAMHEAD))) {
            return true;
        } else {
            return false;
        }
    }

    public String getVipurl() {
        return vipurl;
    }

    public void setVipurl(String vipurl) {
        this.vipurl = vipurl;
    }

    /**
     * Lists keys that createUserInfoByJSON and UpdateWXInfo also read. The array is public and not
     * final, so code outside this class can change its contents.
     */
    public static String[] UPDATE_PARAMS = {
            "uid",
            "uname",
            "sex",
            "wxopenid",
            "wxunionid",
            "wxpicpath",
            "wxname",
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 24 named strings, the map size and each key/value pair, then rmbbgt, mirroring
     * the Parcel constructor read for read. HashMap iteration order is arbitrary, but that does no
     * harm here because each key is written directly before its value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(uname);
        dest.writeString(picpath);
        dest.writeString(sexname);
        dest.writeString(sex);
        dest.writeString(phone);
        dest.writeString(exp);
        dest.writeString(leven);
        dest.writeString(levenname);
        dest.writeString(levenpic);
        dest.writeString(stateshi);
        dest.writeString(isshi);
        dest.writeString(realname);
        dest.writeString(idcard);
        dest.writeString(stateweixin);
        dest.writeString(isweixin);
        dest.writeString(wxopenid);
        dest.writeString(wxunionid);
        dest.writeString(wxpicpath);
        dest.writeString(wxname);
        dest.writeString(isalipay);
        dest.writeString(alipayname);
        dest.writeString(alipaypicpath);
        dest.writeString(vipurl);
        dest.writeInt(mValueMap.size());
        for (Map.Entry<String, String> entry : mValueMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(rmbbgt);
    }
}
