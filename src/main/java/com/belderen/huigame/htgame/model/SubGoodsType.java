/*
 * Builds a GoodsType from JSON as a SubGoodsType instance, reading id, title and parentid with
 * getString, so a missing key throws JSONException.
 */
package com.belderen.huigame.htgame.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 二级物品分类
 */

public class SubGoodsType extends GoodsType {

    private static final String TITLE = "title";
    private static final String PARENTID = "parentid";

    public SubGoodsType(String id, String title, String parentid) {
        super(id, title, parentid);
    }

    /**
     * Declared to return GoodsType, so callers need a cast to use the result as a SubGoodsType.
     */
    public static GoodsType createGoodsTypeByJSON(JSONObject object) throws JSONException {
        String id = object.getString("id");
        String mtitle = object.getString(TITLE);
        String parentid = object.getString(PARENTID);
        return new SubGoodsType(id, mtitle, parentid);
    }
}
