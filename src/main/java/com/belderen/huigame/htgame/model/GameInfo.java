/*
 * Holds one game's listing details read from server JSON: ids, titles, picture and download paths,
 * version, size and description text, and several flag strings whose comments give 1 or 0 as their
 * values. Both static factories go through the shared mjsonHandler. The list factory pulls the
 * "GameInfoList" array and passes it to getModelList, while the single factory calls createModel
 * directly, so both paths use the same key-to-field mapping. Two extra keys land in a string map
 * reached through putValue and getValue, and any "gamepiclist" entries become GameBannerInfo
 * objects in gamePicList.
 */
package com.belderen.huigame.htgame.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo extends BaseModel implements Serializable {

    /**
     * JSON key of the array that createGameInfoListByJSON reads; package-private, so only this
     * package sees it.
     */
    static final String GAME_INFO_LIST = "GameInfoList";

    /**
     * The same string is also the key into the per-instance value map, so getValue(IS_POST_PARS)
     * returns whatever createModel read for this JSON key.
     */
    public static final String  IS_POST_PARS = "ispostpars"; // 是否上报用户信息 1、0

    /**
     * Used as a top-level JSON key and as a map key; the same literal is also read inside each
     * gamepiclist element, where it fills the picture's own size type.
     */
    public static final String PIC_SIZE_TYPE = "picsizetype";


    /**
     * Package-visible list of JSON key names; isonlineaward, isrechargeaward and isshareaward
     * among them are also read into typed fields by createModel.
     */
    static final String[] VALUE_PARAMS = new String[]{
            "sortcode",
            "ishot",
            "isonlineaward",
            "isrechargeaward",
            "isshareaward",
            "pcode",
            "pcodename",
            "ptid",
            "ptidname",
            "platform",
            "platformname",
    };

    private String mid; //游戏id
    private String title; // 游戏名称
    private String subtitle;// 底部显示内容

    public String getMtypeid() {
        return mtypeid;
    }

    private String mtypeid;


    private String picpath;

    public String getLinkurl() {
        return linkurl;
    }


    public String getDevelopers() {
        return developers;
    }

    public void setDevelopers(String developers) {
        this.developers = developers;
    }

    public String getIshtgame() {
        return ishtgame;
    }

    public void setIshtgame(String ishtgame) {
        this.ishtgame = ishtgame;
    }


    public String getGedition() {
        return gedition;
    }

    public void setGedition(String gedition) {
        this.gedition = gedition;
    }

    public String getGupdatetime() {
        return gupdatetime;
    }

    public void setGupdatetime(String gupdatetime) {
        this.gupdatetime = gupdatetime;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMtypename() {
        return mtypename;
    }

    public void setMtypename(String mtypename) {
        this.mtypename = mtypename;
    }

    public String getDevlanguage() {
        return devlanguage;
    }

    public void setDevlanguage(String devlanguage) {
        this.devlanguage = devlanguage;
    }

    /**
     * Kept as the raw string from the "ishtgame" key, not converted to a boolean, so callers
     * compare text.
     */
    private String ishtgame;
    private String issharegame; // 是否社交游戏 1、0


    private String gedition;//下载版本
    private String gupdatetime;//更新时间
    private String capacity;//游戏大小
    private String remark;//游戏简介
    private String mtypename;// 所属类别
    private String linkurl;// 下载地址
    private String developers; // 开发人员
    private String devlanguage; // 开发语言

    private String tcode; // 所属类型编码
    private String tcodename; // 所属类型名称
    private String isshareaward; // 是否分享赠送币 1、0
    private String isonlineaward; // 是否在线赠送币 1、0
    private String isrechargeaward;// 是否充值赠送币 1、0

    public String getTcode() {
        return tcode;
    }

    public void setTcode(String tcode) {
        this.tcode = tcode;
    }

    public String getTcodename() {
        return tcodename;
    }

    public void setTcodename(String tcodename) {
        this.tcodename = tcodename;
    }

    public String getIsshareaward() {
        return isshareaward;
    }

    public void setIsshareaward(String isshareaward) {
        this.isshareaward = isshareaward;
    }

    public String getIsonlineaward() {
        return isonlineaward;
    }

    public void setIsonlineaward(String isonlineaward) {
        this.isonlineaward = isonlineaward;
    }

    public String getIsrechargeaward() {
        return isrechargeaward;
    }

    public void setIsrechargeaward(String isrechargeaward) {
        this.isrechargeaward = isrechargeaward;
    }

    /**
     * Starts empty and only grows through addPic; getGamePicList hands out this same list object,
     * so changes made by a caller change this instance.
     */
    private List<GameBannerInfo> gamePicList = new ArrayList<>();

    /**
     * Extra keyed strings outside the typed fields; createModel fills IS_POST_PARS and
     * PIC_SIZE_TYPE, and getValue gives null for any key never put, as HashMap.get does.
     */
    private Map<String,String> ParamMap = new HashMap<>();


    public static List<GameInfo> createGameInfoListByJSON(JSONObject json) throws JSONException {

        List<GameInfo> infoList = new ArrayList<>();
        // A missing "GameInfoList" key counts as no games and yields an empty new list; if the key
        // holds something other than an array, getJSONArray throws JSONException instead.
        if(!json.has(GAME_INFO_LIST)) return infoList;



        JSONArray jsonArray = json.getJSONArray(GAME_INFO_LIST);

        // Per-element conversion is left to the handler; createModel below defines what each
        // GameInfo gets.
        return mjsonHandler.getModelList(jsonArray);

    }

    public static GameInfo createGameInfoByJSON(JSONObject json) throws JSONException {
        // Same mapping as list entries, applied to one object, so a key change in createModel
        // affects both factories.
        return mjsonHandler.createModel(json);

    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMtypeid(String mtypeid) {
        this.mtypeid = mtypeid;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }



    public String getIssharegame() {
        return issharegame;
    }

    public void setIssharegame(String issharegame) {
        this.issharegame = issharegame;
    }

    /**
     * Appends with no duplicate check, so the same picture can appear twice.
     */
    public void addPic(GameBannerInfo info){
        gamePicList.add(info);
    }

    public List<GameBannerInfo> getGamePicList() {
        return gamePicList;
    }

    /**
     * Replaces any value already stored under key.
     */
    public void putValue(String key,String val){
        ParamMap.put(key,val);
    }

    public String getValue(String key){
        return ParamMap.get(key);
    }


    /**
     * One static handler serves every parse; createModel builds a fresh GameInfo per call and
     * keeps nothing in handler fields between calls.
     */
    private static JSONArrayHandler<GameInfo> mjsonHandler = new JSONArrayHandler<GameInfo>() {
        @Override
        public GameInfo createModel(JSONObject json) throws JSONException {
            GameInfo info = new GameInfo();

            // Field names match their JSON keys one to one, so a renamed server key needs only the
            // string literal here changed.
            info.mid = getValueByJSON("mid",json);
            info.title = getValueByJSON("title",json);
            info.subtitle = getValueByJSON("subtitle",json);
            info.mtypeid = getValueByJSON("mtypeid",json);
            info.mtypename = getValueByJSON("mtypename",json);
            info.tcodename = getValueByJSON("tcodename",json);
            info.picpath = getValueByJSON("picpath",json);
            info.linkurl = getValueByJSON("linkurl",json);
            info.developers = getValueByJSON("developers",json);
            info.ishtgame = getValueByJSON("ishtgame",json);
            info.issharegame = getValueByJSON("issharegame",json);

            info.gedition = getValueByJSON("gedition",json);
            info.gupdatetime = getValueByJSON("gupdatetime",json);
            info.capacity = getValueByJSON("capacity",json);
            info.remark = getValueByJSON("remark",json);
            info.isonlineaward = getValueByJSON("isonlineaward",json);
            info.isshareaward = getValueByJSON("isshareaward",json);
            info.devlanguage = getValueByJSON("devlanguage",json);
            info.isrechargeaward = getValueByJSON("isrechargeaward",json);
            info.tcode = getValueByJSON("tcode",json);

            // These two go into the map rather than typed fields, so they are read later with
            // getValue and the same constants.
            info.putValue(GameInfo.IS_POST_PARS,getValueByJSON(GameInfo.IS_POST_PARS,json));
            info.putValue(GameInfo.PIC_SIZE_TYPE,getValueByJSON(GameInfo.PIC_SIZE_TYPE,json));


            // Pictures are optional: without "gamepiclist" the list stays empty. With it, every
            // element must be an object, or getJSONObject throws and the whole parse fails.
            if(json.has("gamepiclist")){
                JSONArray ja = json.getJSONArray("gamepiclist");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    String path = getValueByJSON("picpath",jo);
                    // Each picture's size type comes from its own element, separate from the
                    // top-level PIC_SIZE_TYPE value put in the map.
                    String sizetype = getValueByJSON("picsizetype",jo);
                    GameBannerInfo pic = new GameBannerInfo(path,sizetype);
                    // Added in array order, so index i in gamePicList matches element i of
                    // gamepiclist.
                    info.addPic(pic);
                }
            }


            return info;
        }
    };
}
