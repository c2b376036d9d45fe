/*
 * A ReFreshDataListControl whose parameter is a search map. getRequest takes uid, sortname and
 * sorttype from the map and passes them with the page index to
 * HTAppRequest.getBGTTransationSellList. Each JSONArray page is parsed into TradeInfo items.
 */
package com.belderen.huigame.htgame.view.control;

import com.android.volley.Request;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.TradeInfo;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class TradeBGTListControl extends ReFreshDataListControl<Map<String, String>, TradeInfo, JSONArray> {

    /**
     * No parameter is set here, so the search map has to be supplied through requestFirst or
     * setmParam before a gesture loads.
     */
    public TradeBGTListControl(RefreshLayout refreshLayout, RefreshAdapter mAdapter, ImpUICommon ic) {
        super(refreshLayout, mAdapter, ic);
    }

    @Override
    List<TradeInfo> getListByJSON(JSONArray json) {
        List<TradeInfo> infos = new ArrayList<>();
        try {
            for (int i=0;i<json.length();i++){
                TradeInfo info = TradeInfo.createdByJSON(json.getJSONObject(i));
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }

    @Override
    HTListener<JSONArray> createHTListener(ImpUICommon impUICommon, OnRequestListener<JSONArray> listener) {
        // The listener is built without impUICommon.
        return new HTJSONArrayListener(listener);
    }

    @Override
    Request getRequest(Map<String, String> searchMap, int pageIndex, ImpListener listener) {
        return HTAppRequest.getBGTTransationSellList(
                searchMap.get("uid"),
                searchMap.get("sortname"),
                searchMap.get("sorttype"),
                pageIndex,listener);
    }
}
