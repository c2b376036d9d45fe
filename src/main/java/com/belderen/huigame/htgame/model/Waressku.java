/*
 * Models one entry that pairs a key (id and name) with a value (id and name), along with stock,
 * pay type and two prices, all held as strings, plus an int status. Single objects and lists are
 * built by the same static handler. Its createModel copies the JSON keys and raises the status
 * from STAUS_NO to STAUS_HAS when stock is a positive number.
 */
package com.belderen.huigame.htgame.model;

import com.belderen.huigame.htgame.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Waressku extends BaseModel {
    /**
     * STAUS_NO is the default and STAUS_HAS is set by parsing. Nothing in this class assigns
     * STAUS_SELECT; it can only arrive through setStaus or a direct field write.
     */
    public static final int STAUS_NO=-1;
    public static final int STAUS_HAS=0;
    public static final int STAUS_SELECT=1;

    static JSONArrayHandler<Waressku> jsonArrayHandler = new JSONArrayHandler<Waressku>() {
        @Override
        public Waressku createModel(JSONObject obj) throws JSONException {
            Waressku waressku=new Waressku();
            waressku.id=getValueByJSON("id",obj);
            waressku.wid=getValueByJSON("wid",obj);
            waressku.keyid= getValueByJSON("keyid",obj);
            waressku.keyname=getValueByJSON("keyname",obj);
            waressku.valid=getValueByJSON("valid",obj);
            waressku.valname=getValueByJSON("valname",obj);
            waressku.stock=getValueByJSON("stock",obj);
            waressku.paytype= getValueByJSON("paytype",obj);
            waressku.showprice=getValueByJSON("showprice",obj);
            waressku.price=getValueByJSON("price",obj);
            // A stock of "3" passes both checks and gives STAUS_HAS. A stock of "0" fails the > 0
            // test and keeps STAUS_NO. Text that StringUtil.isNumber rejects also keeps STAUS_NO,
            // because && stops before Integer.valueOf is reached.
            if(StringUtil.isNumber(waressku.stock)&&Integer.valueOf(waressku.stock)>0){
                waressku.setStaus(STAUS_HAS);
            }
            return waressku;
        }
    };

    String id;//":"1", //id
    String wid;//":"1", //商品id
    String keyid;//":"1", //编码
    String keyname;//":"颜色", //名称
    String valid;//":"1", //编码

    String valname;//":"颜色", //名称
    String stock;//":"1", //库存
    String paytype;
    String showprice;
    String price;

    /**
     * Starts at STAUS_NO (-1), so a freshly constructed object keeps that status until parsing or
     * setStaus changes it.
     */
    int staus=STAUS_NO;

    public int getStaus() {
        return staus;
    }

    public void setStaus(int staus) {
        this.staus = staus;
    }

    /**
     * Uses the same handler as getList, so a single parsed item follows exactly the rules applied
     * to list items. A JSONException from any key propagates to the caller.
     */
    public static Waressku createdByJSON(JSONObject obj) throws JSONException {
        return jsonArrayHandler.createModel(obj);
    }

    /**
     * Delegates to the shared handler's getModelList, with the per-item status rule coming from
     * createModel above.
     */
    public static List<Waressku> getList(JSONArray array) throws JSONException {
        return jsonArrayHandler.getModelList(array);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getKeyname() {
        return keyname;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getValname() {
        return valname;
    }

    public void setValname(String valname) {
        this.valname = valname;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getShowprice() {
        return showprice;
    }

    public void setShowprice(String showprice) {
        this.showprice = showprice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
