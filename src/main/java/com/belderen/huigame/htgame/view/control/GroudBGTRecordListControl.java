/*
 * Loads a team's BGT log in pages into a refreshable list. The response is a JSON array.
 * createHTListener wraps this control in an HTJSONArrayListener so it receives that array,
 * getListByJSON maps each element to a BGTTeamRecord, and getRequest builds the paged request for
 * a user id.
 */
package com.belderen.huigame.htgame.view.control;

import com.android.volley.Request;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.HTJSONArrayListener;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BGTTeamRecord;
import com.belderen.huigame.htgame.view.adapter.RefreshAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GroudBGTRecordListControl extends ReFreshDataListControl<String, BGTTeamRecord, JSONArray> {
    public GroudBGTRecordListControl(RefreshLayout control, RefreshAdapter adapter, ImpUICommon uiCommon) {
        super(control, adapter, uiCommon);
    }

    @Override
    List<BGTTeamRecord> getListByJSON(JSONArray json) {
        List<BGTTeamRecord> list = new ArrayList<>();
        try {
            // An empty array yields an empty list, which the base class treats as no more data; a
            // malformed element stops parsing and keeps the records already read.
            for (int i = 0; i < json.length(); i++) {
                list.add(BGTTeamRecord.createByJSON(json.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    HTListener<JSONArray> createHTListener(ImpUICommon uiCommon, OnRequestListener<JSONArray> requestListener) {
        // The array listener delivers responses to onResponse as JSONArray, matching H.
        return new HTJSONArrayListener(requestListener);
    }

    @Override
    Request getRequest(String uid, int pageIndex, ImpListener listener) {
        return HTAppRequest.getMySaleTeamBGTLog(uid, pageIndex, listener);
    }
}
