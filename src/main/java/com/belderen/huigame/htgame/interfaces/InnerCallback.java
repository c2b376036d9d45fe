package com.belderen.huigame.htgame.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.belderen.huigame.htgame.manager.AdViewManager;
import com.belderen.huigame.htgame.natives.NativeAdInfo;
import com.belderen.huigame.htgame.util.obj.Ration;

import java.util.List;

/**
 * Adapter events reported to the manager. key is the ration's suffixKey.
 */
public interface InnerCallback {
    void onSuccesed(Context context, AdViewManager manager, Ration ration, String key);

    void onReturn(Context context, AdViewManager manager, Ration ration, String key, List<NativeAdInfo> list);

    void onFailed(Context context, AdViewManager manager, Ration ration, String key);

    void onClicked(Context context, AdViewManager manager, Ration ration, String key);

    void onClosed(Context context, AdViewManager manager, Ration ration, String key);

    void onImpression(Context context, AdViewManager manager, Ration ration, String key);

    void onAdReady(Context context, AdViewManager manager, Ration ration, String key);

    void onRotated(Context context, AdViewManager manager, Ration ration, String key);

    void onStatusChange(Context context, AdViewManager manager, Ration ration, String key, int status);

    void onAdSpreadNotifyCallback(Context context, AdViewManager manager, Ration ration, String key, ViewGroup adSpreadLayout, int spreadTime, int type);

    void onAdStartPlay(Context context, AdViewManager manager, Ration ration, String key);

    void onAdEndPlay(Context context, AdViewManager manager, Ration ration, String key, Boolean isSuccess);
}
