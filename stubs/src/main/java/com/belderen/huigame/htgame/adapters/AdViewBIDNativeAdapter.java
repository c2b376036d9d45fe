package com.belderen.huigame.htgame.adapters;

import android.content.Context;

import com.belderen.huigame.htgame.AdViewAdRegistry;
import com.belderen.huigame.htgame.manager.AdViewManager;
import com.belderen.huigame.htgame.manager.AdViewNativeManager;
import com.belderen.huigame.htgame.natives.NativeAdInfo;
import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewNativeListener;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Ration;

import java.util.List;

/**
 * Stand-in for the ad network's own native adapter (the app carries only its banner and video
 * adapters); part of the plain ad-network stand-in.
 * Native adapter registered under "998_native". It asks the network's native loader for the
 * number of ads the app requested and returns the list to the manager.
 */
public class AdViewBIDNativeAdapter extends AdViewAdapter implements AdViewNativeListener {
    private Context activity;
    private com.belderen.huigame.htgame.sub.loader.AdViewNativeManager nativeLoader;
    private String key;

    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.belderen.huigame.htgame.sub.loader.AdViewNativeManager");
            registry.registerClass(networkType() + "_native", AdViewBIDNativeAdapter.class);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void initAdapter(Context activity, AdViewManager adViewManager, Ration ration) {
        super.initAdapter(activity, adViewManager, ration);
        key = ration.suffixKey;
        this.activity = activity;
    }

    @Override
    public void handle() {
        Tools.logInfo("Into AdBid native");
        AdViewManager adViewManager = adViewManagerReference.get();
        if (!(adViewManager instanceof AdViewNativeManager)) {
            return;
        }
        nativeLoader = new com.belderen.huigame.htgame.sub.loader.AdViewNativeManager(activity, ration.parentKey,
                ration.key2, ((AdViewNativeManager) adViewManager).getAdCount(key));
        nativeLoader.setOnAdViewListener(this);
    }

    @Override
    public void onAdReceived(List<NativeAdInfo> ads) {
        Tools.logInfo("AdBid native success: " + ads.size());
        super.onAdReturned(activity, key, ration, ads);
    }

    @Override
    public void onAdFailedReceived(String message) {
        Tools.logInfo("AdBid native failure, msg=" + message);
        super.onAdFailed(activity, key, ration);
    }

    private static int networkType() {
        return 998;
    }
}
