/*
 * Holds one delivery address built from a server JSON object and passed between Android components
 * as a Parcelable. The static jsonArrayHandler's createModel reads each of the twelve string
 * fields through getValueByJSON, so a missing key leaves that field as an empty string rather than
 * failing. createdByJSON and getList both delegate to that one handler. writeToParcel and the
 * Parcel constructor move the same twelve fields in the same order, and CREATOR rebuilds instances
 * from that stream.
 */
package com.belderen.huigame.htgame.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.belderen.huigame.htgame.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressInfo extends BaseModel implements  Parcelable{

    public static final String ADDRESS = "address";

    /**
     * Fallback identifier: getAddrid returns it whenever addrid is rejected.
     */
    private  String id;
    private  String addrid;
    private  String sendperson;
    private  String sendmobile;
    /**
     * Only provincename, cityname and areaname, not sendprovince, sendcity or sendarea, go into
     * getAddressAll and getAddressDetail.
     */
    private  String sendprovince;
    private  String  provincename;
    private  String sendcity;
    private  String cityname;
    private  String sendarea;
    private  String areaname;
    private  String sendaddrs;
    private  String isdefault;          //0 非默认地址 1默认地址


    /**
     * Stateless parser shared by createdByJSON and getList; each JSON key matches a field name and
     * is applied through the matching setter.
     */
    static JSONArrayHandler<AddressInfo> jsonArrayHandler = new  JSONArrayHandler<AddressInfo>(){
        public  AddressInfo createModel(JSONObject jsonObject) throws  JSONException {
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.setId(getValueByJSON("id",jsonObject));
            addressInfo.setAddrid(getValueByJSON("addrid",jsonObject));
            addressInfo.setSendperson(getValueByJSON("sendperson",jsonObject));
            addressInfo.setSendmobile(getValueByJSON("sendmobile",jsonObject));
            addressInfo.setSendprovince(getValueByJSON("sendprovince",jsonObject));
            addressInfo.setProvincename(getValueByJSON("provincename",jsonObject));
            addressInfo.setSendcity(getValueByJSON("sendcity",jsonObject));
            addressInfo.setCityname(getValueByJSON("cityname",jsonObject));
            addressInfo.setSendarea(getValueByJSON("sendarea",jsonObject));
            addressInfo.setAreaname(getValueByJSON("areaname",jsonObject));
            addressInfo.setSendaddrs(getValueByJSON("sendaddrs",jsonObject));
            addressInfo.setIsdefault(getValueByJSON("isdefault",jsonObject));

            return addressInfo;
        }
    };

    /**
     * A missing key yields an empty string for that field instead of an exception.
     */
    public  static  AddressInfo createdByJSON(JSONObject jsonObject) throws  JSONException{
        return jsonArrayHandler.createModel(jsonObject);
    }

    /**
     * Hands the whole array to the shared handler.
     */
    public  static List<AddressInfo> getList(JSONArray jsonArray) throws JSONException {
        return  jsonArrayHandler.getModelList(jsonArray);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSendperson() {
        return sendperson;
    }

    public void setSendperson(String sendperson) {
        this.sendperson = sendperson;
    }

    public String getSendmobile() {
        return sendmobile;
    }

    public void setSendmobile(String sendmobile) {
        this.sendmobile = sendmobile;
    }

    public String getSendprovince() {
        return sendprovince;
    }

    public void setSendprovince(String sendprovince) {
        this.sendprovince = sendprovince;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getSendcity() {
        return sendcity;
    }

    public void setSendcity(String sendcity) {
        this.sendcity = sendcity;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getSendarea() {
        return sendarea;
    }

    public void setSendarea(String sendarea) {
        this.sendarea = sendarea;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getSendaddrs() {
        return sendaddrs;
    }

    public void setSendaddrs(String sendaddrs) {
        this.sendaddrs = sendaddrs;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    /**
     * When StringUtil.isVaild rejects addrid the method returns id instead, so callers still get
     * an identifier.
     */
    public String getAddrid() {
        return  StringUtil.isVaild(this.addrid) ? this.addrid : this.id;
    }

    public void setAddrid(String addrid) {
        this.addrid = addrid;
    }

    /**
     * Joins province, city, area and street names with no separator; a field never set appears as
     * the text "null".
     */
    public String getAddressAll(){
        return getProvincename() + getCityname() + getAreaname() + getSendaddrs();
    }

    /**
     * Prefixes the same joined address with contact person and mobile, each followed by three
     * spaces, e.g. person "A", mobile "1" and names "P", "C", "D", "S" give "A   1   PCDS".
     */
    public  String getAddressDetail(){
        return getSendperson() + "   " + getSendmobile() + "   " + getProvincename() + getCityname() + getAreaname() + getSendaddrs();
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; a new field goes at
        // the same position in both.
        dest.writeString(this.id);
        dest.writeString(this.addrid);
        dest.writeString(this.sendperson);
        dest.writeString(this.sendmobile);
        dest.writeString(this.sendprovince);
        dest.writeString(this.provincename);
        dest.writeString(this.sendcity);
        dest.writeString(this.cityname);
        dest.writeString(this.sendarea);
        dest.writeString(this.areaname);
        dest.writeString(this.sendaddrs);
        dest.writeString(this.isdefault);
    }

    /**
     * Used by the JSON handler, which fills the fields through setters afterwards.
     */
    public AddressInfo() {
    }

    protected AddressInfo(Parcel in) {
        // Reads the fields in exactly the order writeToParcel wrote them; any mismatch shifts
        // every later field.
        this.id = in.readString();
        this.addrid = in.readString();
        this.sendperson = in.readString();
        this.sendmobile = in.readString();
        this.sendprovince = in.readString();
        this.provincename = in.readString();
        this.sendcity = in.readString();
        this.cityname = in.readString();
        this.sendarea = in.readString();
        this.areaname = in.readString();
        this.sendaddrs = in.readString();
        this.isdefault = in.readString();
    }

    /**
     * Lets Android rebuild single AddressInfo objects and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
