/*
 * Carries one goods item's display fields as public strings so it can travel in an Android Parcel.
 * Fields start as empty strings, except wid, which starts null. The Parcel constructor reads wid,
 * title, picPath, showpricermb, buypricegold and freightrmb in the order writeToParcel writes
 * them, and CREATOR rebuilds instances from that stream.
 */
package com.belderen.huigame.htgame.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsDetail extends BaseModel implements Parcelable{

    public String wid;
    public String title = "";
    public String picPath = "";
    public String showpricermb = "";
    public String buypricegold = "";
    public String freightrmb = "";
    public String memo ="";

    /**
     * Keeps the field defaults; callers fill the public fields directly.
     */
    public GoodsDetail(){

    }

    /**
     * Read order must stay identical to writeToParcel, because the parcel stores values by
     * position only.
     */
    protected GoodsDetail(Parcel in) {
        wid = in.readString();
        title = in.readString();
        picPath = in.readString();
        showpricermb = in.readString();
        buypricegold = in.readString();
        freightrmb = in.readString();
    }

    public static final Creator<GoodsDetail> CREATOR = new Creator<GoodsDetail>() {
        @Override
        public GoodsDetail createFromParcel(Parcel in) {
            return new GoodsDetail(in);
        }

        @Override
        public GoodsDetail[] newArray(int size) {
            return new GoodsDetail[size];
        }
    };

    @Override
    public String toString() {
        return "GoodsDetail{" +
                "wid='" + wid + '\'' +
                ", title='" + title + '\'' +
                ", picPath='" + picPath + '\'' +
                ", showpricermb='" + showpricermb + '\'' +
                ", buypricegold='" + buypricegold + '\'' +
                ", freightrmb='" + freightrmb + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wid);
        dest.writeString(title);
        dest.writeString(picPath);
        dest.writeString(showpricermb);
        dest.writeString(buypricegold);
        dest.writeString(freightrmb);
    }
}
