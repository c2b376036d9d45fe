/*
 * Fixes the response type of AbsDataListControl to JSONObject, so subclasses choose only the
 * parameter and item types and parse the object responses passed on by the inherited dialog
 * listener.
 */
package com.belderen.huigame.htgame.view.control;

import android.widget.ListView;

import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.view.adapter.BaseCommAdapter;

import org.json.JSONObject;

public abstract class JSONObjectDataListControl<T, E> extends AbsDataListControl<T, E, JSONObject> {
    public JSONObjectDataListControl(ListView absListView, BaseCommAdapter adapter, ImpUICommon uiCommon) {
        super(absListView, adapter, uiCommon);
    }
}
