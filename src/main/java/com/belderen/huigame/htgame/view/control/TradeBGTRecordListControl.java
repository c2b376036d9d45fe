/*
 * A ReFreshDataListControl that lists a uid's BGT transaction log. The constructor stores the uid
 * as mParam, so pull-to-refresh and requestFirst() both use it. Pages come from
 * HTAppRequest.getMyBGTTransactionAllLog and are parsed into TradeRecord items.
 */
package com.belderen.huigame.htgame.view.control;

import com.android.volley.Request;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.TradeRecord;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TradeBGTRecordListControl extends ReFreshDataListControl<String, TradeRecord, JSONArray> {

    public TradeBGTRecordListControl(String uid,RefreshLayout refreshLayout, RefreshAdapter mAdapter,ImpUICommon ic) {
        super(refreshLayout, mAdapter, ic);
        // The uid is stored after super, which is enough because the refresh listeners read mParam
        // only when they fire.
        setmParam(uid);
    }

    @Override
    List<TradeRecord> getListByJSON(JSONArray json) {
        List<TradeRecord> lists = new ArrayList<>();
        try {
            for (int i=0;i<json.length();i++){
                TradeRecord info = TradeRecord.createdByJSON(json.getJSONObject(i));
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
        // The uid comes first, then the page index.
        return HTAppRequest.getMyBGTTransactionAllLog(uid,pageIndex,listener);
    }
}
