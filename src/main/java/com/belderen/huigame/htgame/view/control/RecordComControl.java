/*
 * Abstract RefreshControl for GoldRecord lists. It fixes how a JSONArray page becomes records
 * through GoldRecord.createNewGoldRecordByJSON and leaves the rest to subclasses.
 */
package com.belderen.huigame.htgame.view.control;

import android.support.v7.widget.RecyclerView;

import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.model.GoldRecord;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;
import com.belderen.huigame.htgame.view.refresh.RefreshControl;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class RecordComControl extends RefreshControl<GoldRecord,JSONArray> {

    public RecordComControl(RecyclerView listView, RefreshLayout refreshLayout, RefreshBaseAdapter<GoldRecord> mAdapter, ImpUICommon ic) {
        super(listView,refreshLayout,mAdapter,ic);
    }

    @Override
    public List<GoldRecord> getListByJSON(JSONArray json) {
        List<GoldRecord> newGoldRecords = new ArrayList<>();
        try {
            // The length is read once before the loop.
            int len = json.length();
            for (int i=0;i<len;i++){
                GoldRecord record = GoldRecord.createNewGoldRecordByJSON(json.getJSONObject(i));
                newGoldRecords.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newGoldRecords;
    }

}
