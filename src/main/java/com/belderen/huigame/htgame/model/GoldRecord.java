/*
 * Holds one entry of a gold history as strings id, gtitle, createtime and gval, plus three view
 * flags that callers set. createNewGoldRecordByJSON does everything createGoldRecordByJSON does
 * and also reads fujia1 and fujia2, which the shorter factory leaves null. The boolean flags are
 * never read from JSON; they start false and change only through their setters.
 */
package com.belderen.huigame.htgame.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldRecord extends BaseModel {
    private String id;
    private String gtitle;
    private String createtime;
    private String gval;

    private boolean isTitle;
    private boolean isToday;
    private boolean hasTitle;
    /**
     * Package-private, so other classes in this package can read or write them without the
     * setters.
     */
    String fujia1;
    String fujia2;



    /**
     * Values go through the setters, so any logic later added to a setter also applies when
     * parsing.
     */
    public static GoldRecord createGoldRecordByJSON(JSONObject json) throws JSONException {
        GoldRecord record = new GoldRecord();

        record.setId(getValueByJSON("id",json));
        record.setGtitle(getValueByJSON("gtitle",json));
        record.setCreatetime(getValueByJSON("createtime",json));
        record.setGval(getValueByJSON("gval",json));

        return  record;
    }

    public static GoldRecord createNewGoldRecordByJSON(JSONObject json) throws JSONException {
        GoldRecord record = new GoldRecord();

        record.setId(getValueByJSON("id",json));
        record.setGtitle(getValueByJSON("gtitle",json));
        record.setCreatetime(getValueByJSON("createtime",json));
        record.setGval(getValueByJSON("gval",json));
        record.setFujia1(getValueByJSON("fujia1",json));
        record.setFujia2(getValueByJSON("fujia2",json));

        return  record;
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

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Writes the boolean isTitle, not the gtitle text; setGtitle is the one for the title string.
     */
    public void setTitle(boolean title) {
        isTitle = title;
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

    public String getFujia1() {
        return fujia1;
    }

    public void setFujia1(String fujia1) {
        this.fujia1 = fujia1;
    }

    public String getFujia2() {
        return fujia2;
    }

    public void setFujia2(String fujia2) {
        this.fujia2 = fujia2;
    }
}
