/*
 * Loads a user's BGT log page by page into a list. getRequest builds the paged request for a user
 * id, and getListByJSON turns the "BGTLog" array of the JSON response into BGTRecord objects,
 * which the base class then appends to the adapter.
 */
package com.belderen.huigame.htgame.view.control;

import android.widget.ListView;

import com.android.volley.Request;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.BGTRecord;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BGTRecordListControlObject extends JSONObjectDataListControl<String, BGTRecord> {
    public BGTRecordListControlObject(ListView absListView, BaseCommAdapter adapter, ImpUICommon baseActivity) {
        super(absListView, adapter, baseActivity);
    }

    @Override
    List<BGTRecord> getListByJSON(JSONObject json) {
        List<BGTRecord> list = new ArrayList<>();
        // A response without the array yields an empty list, which DataListControl treats as no
        // more results.
        if (!json.has(GAME_TYPE_LIST)) {
            return list;
        }
        try {
            JSONArray jsonArray = json.getJSONArray(GAME_TYPE_LIST);
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                list.add(BGTRecord.createGoldRecordByJSON(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public Request getRequest(String userId, int pageIndex, ImpListener listener) {
        return HTAppRequest.getUserBGTLog(userId, pageIndex, listener);
    }


    private static final String GAME_TYPE_LIST = "BGTLog";
}
