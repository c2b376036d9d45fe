/*
 * Requests the first page of the game list through HTAppRequest and turns the GameTypeList array
 * of a JSON reply into GameType objects. getList puts the request on the HTTP queue of
 * ImpUICommon, and replies go to the OnRequestListener wrapped in an HTJSONListener. Parsing is
 * separate: getTypeListByJSON works only on the JSON object it is given.
 */
package com.belderen.huigame.htgame.http.htapp;

import com.android.volley.Request;
import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.http.HTJSONListener;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.model.GameType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏类型列表的请求
 */
public class TypeListControl {

    private static final String GAME_TYPE_LIST = "GameTypeList";
    private ImpUICommon mUICommon;

    HTListener mHTUIListener;

    public TypeListControl(ImpUICommon mUICommon, OnRequestListener requestListener) {
        this.mUICommon = mUICommon;
        // Wrapped once here and reused by every getList call.
        this.mHTUIListener = new HTJSONListener(requestListener);
    }

    /**
     * 获取最新游戏列表
     */
    public void getList() {
        // Always asks for page 1 with an empty type ID, so repeated calls fetch the same first
        // page.
        mUICommon.addHttpQueue(getRequest(1, "", mHTUIListener));
    }

    private Request getRequest(int pageIndex, String typeID, HTListener listener) {
        return HTAppRequest.getGameListRequest(pageIndex, typeID, "", "1", "", listener);
    }

    /**
     * 解析游戏类型列表数据
     */
    public ArrayList<GameType> getTypeListByJSON(JSONObject json) {
        ArrayList<GameType> typeList = new ArrayList<GameType>();
        // A reply without GameTypeList gives an empty list, not null.
        if (!json.has(GAME_TYPE_LIST)) return typeList;

        try {
            JSONArray array = json.getJSONArray(GAME_TYPE_LIST);
            for (int i = 0, length = array.length(); i < length; i++) {
                typeList.add(GameType.createGameTypeByJSON(array.getJSONObject(i)));
            }

        } catch (JSONException e) {
            // A malformed element stops the loop, but items parsed before it are still returned;
            // for example, a bad third entry yields a list of two.
            e.printStackTrace();
        }


        return typeList;
    }

}
