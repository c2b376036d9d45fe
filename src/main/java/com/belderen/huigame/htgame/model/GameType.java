/*
 * Describes one game category with id, code, title, sort code and an ishot string, built either
 * from JSON or by reading an Android Parcel. createGameTypeByJSON reads four required keys and
 * leaves ishot at its empty-string default. The Parcel constructor and writeToParcel move all five
 * strings in the same fixed order, which lets CREATOR rebuild an instance passed between Android
 * components.
 */
package com.belderen.huigame.htgame.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GameType extends BaseModel implements Serializable,Parcelable{


    String mtid;
    String mtcode;
    String title;
    String sortcode;
    /**
     * Defaults to an empty string, so objects from JSON or the four-argument constructor hold ""
     * here, not null.
     */
    String ishot = "";


    /**
     * Reads in exactly the order writeToParcel writes; Parcel strings carry no keys, so changing
     * one side alone shifts every later value.
     */
    protected GameType(Parcel in) {
        mtid = in.readString();
        mtcode = in.readString();
        title = in.readString();
        sortcode = in.readString();
        ishot = in.readString();
    }

    public static final Creator<GameType> CREATOR = new Creator<GameType>() {
        @Override
        public GameType createFromParcel(Parcel in) {
            return new GameType(in);
        }

        @Override
        public GameType[] newArray(int size) {
            return new GameType[size];
        }
    };

    public GameType(String mtid,String mtcode,String title,String sortcode){
        this.mtid = mtid;
        this.mtcode = mtcode;
        this.title = title;
        this.sortcode = sortcode;

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSortcode() {
        return sortcode;
    }

    public void setSortcode(String sortcode) {
        this.sortcode = sortcode;
    }

    public String getMtid() {
        return mtid;
    }

    public void setMtid(String mtid) {
        this.mtid = mtid;
    }

    public String getMtcode() {
        return mtcode;
    }

    public void setMtcode(String mtcode) {
        this.mtcode = mtcode;
    }

    public String getIshot() {
        return ishot;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }

    /**
     * Uses getString, so a missing mtid, mtcode, title or sortcode throws JSONException instead of
     * giving a partial object.
     */
    public static GameType createGameTypeByJSON(JSONObject jsonObject)  throws JSONException{
        String id = jsonObject.getString("mtid");
        String code = jsonObject.getString("mtcode");
        String title = jsonObject.getString("title");
        String sortcode = jsonObject.getString("sortcode");

        return new GameType(id,code,title,sortcode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mtid);
        parcel.writeString(mtcode);
        parcel.writeString(title);
        parcel.writeString(sortcode);
        parcel.writeString(ishot);
    }
}
