/*
 * Describes one banner slot of three kinds marked by type: a server banner built from JSON (the
 * default TYPE_ORGIN), an AdHub banner carrying a NativeAdResponse, and a TYPE_VIEW slot with no
 * data. The field initializer sets type to TYPE_ORGIN in every constructor, and the two factories
 * overwrite it afterwards. Only id, title and url go through a Parcel, so an instance read back
 * from one has the default type and a null response.
 */
package com.belderen.huigame.htgame.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.hubcloud.adhubsdk.NativeAdResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerInfo extends BaseModel implements Parcelable {

    private BannerInfo(){}

    protected BannerInfo(Parcel in) {
        // Reads id, title and url in the same order writeToParcel writes them.
        id = in.readString();
        title = in.readString();
        url = in.readString();
    }

    public BannerInfo(String id, String title, String url){
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public static BannerInfo createAdhubBanner(String url, NativeAdResponse adResponse){
        // Leaves id and title null; only url, type and the ad response are set.
        BannerInfo bannerInfo = new BannerInfo();
        bannerInfo.url = url;
        bannerInfo.type = TYPE_ADHUB;
        bannerInfo.setResponse(adResponse);
        return bannerInfo;
    }

    public static BannerInfo createViewBanner(){
        // Carries only the type; id, title, url and response stay null.
        BannerInfo bannerInfo = new BannerInfo();
        bannerInfo.type = TYPE_VIEW;
        return bannerInfo;
    }

    public static List<BannerInfo> createBannerListByJSON(JSONArray jsonArray) throws JSONException{
        // A null array yields an empty list instead of an exception.
        if (jsonArray == null) return new ArrayList<BannerInfo>();
        List<BannerInfo> bannerInfoList = new ArrayList<BannerInfo>();
        for (int i = 0; i < jsonArray.length(); i ++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            bannerInfoList.add(createBannerByJSON(jsonObject));
        }

        return bannerInfoList;
    }

    public static BannerInfo createBannerByJSON(JSONObject jsonObject) throws JSONException{
        // getString throws JSONException for a missing key, so one banner without id, title or
        // picpath aborts the whole list; picpath becomes url.
        String id = jsonObject.getString("id");
        String title = jsonObject.getString("title");
        String picpath = jsonObject.getString("picpath");

        return new BannerInfo(id,title,picpath);
    }


    public String id;
    public static final String TYPE_ORGIN = "htsj";
    public static final String TYPE_ADHUB = "adhub";
    public static final String TYPE_VIEW = "view";
    public String type = TYPE_ORGIN;

    public String url;
    /**
     * Not parcelled and not read from JSON; it is set only through createAdhubBanner or
     * setResponse.
     */
    private NativeAdResponse response;
    public String title;

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes no type or response, so both return to their defaults when the object is read
        // back.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    public NativeAdResponse getResponse() {
        return response;
    }

    public void setResponse(NativeAdResponse response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "BannerInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", response=" + response +
                ", type='" + type + '\'' +
                '}';
    }
}
