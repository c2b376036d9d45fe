package com.belderen.huigame.htgame.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One row of the Lychee order list: {orderno, ostatename, createtime, title, price, count,
 * picpath}. Missing keys give "".
 */
public class LycheeOrder extends BaseModel {

    private String orderno;
    private String ostatename;
    private String createtime;
    private String title;
    private String price;
    private String count;
    private String picPath;

    static JSONArrayHandler<LycheeOrder> jsonArrayHandler = new JSONArrayHandler<LycheeOrder>() {
        public LycheeOrder createModel(JSONObject jsonObject) throws JSONException {
            LycheeOrder order = new LycheeOrder();
            order.orderno = getValueByJSON("orderno", jsonObject);
            order.ostatename = getValueByJSON("ostatename", jsonObject);
            order.createtime = getValueByJSON("createtime", jsonObject);
            order.title = getValueByJSON("title", jsonObject);
            order.price = getValueByJSON("price", jsonObject);
            order.count = getValueByJSON("count", jsonObject);
            order.picPath = getValueByJSON("picpath", jsonObject);
            return order;
        }
    };

    public static List<LycheeOrder> getList(JSONArray jsonArray) throws JSONException {
        return jsonArrayHandler.getModelList(jsonArray);
    }

    public String getOrderno() {
        return orderno;
    }

    public String getOstatename() {
        return ostatename;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getPicPath() {
        return picPath;
    }
}
