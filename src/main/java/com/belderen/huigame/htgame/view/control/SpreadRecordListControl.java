/*
 * Loads GoldRecord rows into a ListView through a BaseCommAdapter. Each JSONObject page is fetched
 * by HTAppRequest.geUserTuiList with the uid and page index. The rows come only from the array
 * stored under RMBLog, parsed with GoldRecord.createGoldRecordByJSON.
 */
package com.belderen.huigame.htgame.view.control;

import android.widget.ListView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.GoldRecord;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpreadRecordListControl extends JSONObjectDataListControl<String,GoldRecord> {


    /**
     * The records are read from the array stored under this key.
     */
    private static final String GAME_TYPE_LIST = "RMBLog";

    public SpreadRecordListControl(ListView listView, BaseCommAdapter mAdapter, ImpUICommon ic) {
        super(listView, mAdapter, ic);
    }

    @Override
    List<GoldRecord> getListByJSON(JSONObject json) {
        List<GoldRecord> newGoldRecords = new ArrayList<>();
        // A response without the key gives an empty list instead of an exception.
        if(!json.has(GAME_TYPE_LIST)){
            return newGoldRecords;
        }
        try {
            JSONArray array = json.getJSONArray(GAME_TYPE_LIST);
            int len = array.length();
            for (int i=0;i<len;i++){
                // Uses createGoldRecordByJSON, not the createNewGoldRecordByJSON used by
                // RecordComControl.
                GoldRecord record = GoldRecord.createGoldRecordByJSON(array.getJSONObject(i));
                newGoldRecords.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newGoldRecords;
    }

    @Override
    public Request getRequest(String uid, int pageIndex, ImpListener listener) {
        // The uid comes before the page index.
        return HTAppRequest.geUserTuiList(uid, pageIndex, listener);
    }
}
