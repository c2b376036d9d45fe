/*
 * A ReFreshDataListControl that lists a uid's BGT sell log. Pages come from
 * HTAppRequest.getMyBGTTransactionSellLog. Each JSON object is parsed by the static createdByJSON
 * into a nested MyTradeRecord, which holds six string fields read through
 * BaseModel.getValueByJSON. The uid is stored as mParam in the constructor, so refresh gestures
 * reuse it.
 */
package com.belderen.huigame.htgame.view.control;

import com.android.volley.Request;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BaseModel;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeMySellRecordListControl extends ReFreshDataListControl<String, TradeMySellRecordListControl.MyTradeRecord, JSONArray> {

    public TradeMySellRecordListControl(String uid, RefreshLayout refreshLayout, RefreshAdapter mAdapter, ImpUICommon ic) {
        super(refreshLayout, mAdapter, ic);
        // The uid is set after super, since the listeners read mParam only when a gesture fires.
        setmParam(uid);
    }

    /**
     * Copies the six fields by name with BaseModel.getValueByJSON. A JSONException goes to the
     * caller, which in getListByJSON stops the loop.
     */
    public static MyTradeRecord createdByJSON(JSONObject json) throws JSONException {
        MyTradeRecord info = new MyTradeRecord();
        info.setId(BaseModel.getValueByJSON("id",json));
        info.setShowtime(BaseModel.getValueByJSON("showtime",json));
        info.setNowcount(BaseModel.getValueByJSON("nowcount",json));
        info.setBgtprice(BaseModel.getValueByJSON("bgtprice",json));
        info.setOstate(BaseModel.getValueByJSON("ostate",json));
        info.setOstatename(BaseModel.getValueByJSON("ostatename",json));
        return info;
    }

    @Override
    List<MyTradeRecord> getListByJSON(JSONArray json) {
                // Records are built in array order, one per JSON object.
                List<MyTradeRecord> lists = new ArrayList<>();
        try {
            for (int i=0;i<json.length();i++){
                MyTradeRecord info = createdByJSON(json.getJSONObject(i));
                lists.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }


    @Override
    HTListener<JSONArray> createHTListener(ImpUICommon impUICommon, OnRequestListener<JSONArray> listener) {
        // The listener is built without impUICommon.
        return new HTJSONArrayListener(listener);
    }

    @Override
    Request getRequest(String uid, int pageIndex, ImpListener listener) {
        // The uid is passed before the page index.
        return HTAppRequest.getMyBGTTransactionSellLog(uid,pageIndex,listener);
    }

    /**
     * Plain holder for one sell-log row; createdByJSON fills all six fields.
     */
    public static class MyTradeRecord extends BaseModel{
        /**
         * Fields are package-private and keep the raw strings from JSON, with no conversion to
         * numbers or dates.
         */
        String id;
        String showtime;
        String nowcount;
        String bgtprice;
        String ostate;
        String ostatename;

        public String getShowtime() {
            return showtime;
        }

        public void setShowtime(String showtime) {
            this.showtime = showtime;
        }

        public String getNowcount() {
            return nowcount;
        }

        public void setNowcount(String nowcount) {
            this.nowcount = nowcount;
        }

        public String getBgtprice() {
            return bgtprice;
        }

        public void setBgtprice(String bgtprice) {
            this.bgtprice = bgtprice;
        }

        public String getOstate() {
            return ostate;
        }

        public void setOstate(String ostate) {
            this.ostate = ostate;
        }

        public String getOstatename() {
            return ostatename;
        }

        public void setOstatename(String ostatename) {
            this.ostatename = ostatename;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

}
