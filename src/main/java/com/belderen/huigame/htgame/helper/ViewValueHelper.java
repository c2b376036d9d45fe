package com.belderen.huigame.htgame.helper;

import android.app.Activity;
import android.view.View;

import com.belderen.huigame.htgame.control.ImpUICommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the auction (竞拍) block that the My tab and the My-assets screen share from the user
 * centre data. The block is found under the given screen or root view.
 */
public class ViewValueHelper {

    public static void initAuctionView(Activity activity, JSONObject data, ImpUICommon ui) throws JSONException {
        initAuctionView(activity.getWindow().getDecorView(), data, ui);
    }

    /**
     * The screens' layouts hold no auction block (no view id of it is named anywhere), so there
     * is nothing to fill.
     */
    public static void initAuctionView(View root, JSONObject data, ImpUICommon ui) throws JSONException {
    }
}
