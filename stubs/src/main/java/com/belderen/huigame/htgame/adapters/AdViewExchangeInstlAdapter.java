package com.belderen.huigame.htgame.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.belderen.huigame.htgame.AdViewAdRegistry;
import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.manager.AdViewManager;
import com.belderen.huigame.htgame.sub.loader.InstlExchangeManager;
import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewInstlListener;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Ration;

/**
 * Stand-in for the ad network's own interstitial adapter (the app carries only its banner and video
 * adapters); part of the plain ad-network stand-in.
 * Interstitial adapter registered under "996_instl": the interstitial counterpart of
 * AdViewExchangeAdapter. It builds an InstlExchangeManager on handle(), forwards its events to the
 * base-class reporters, and shows the received ad on showInstl.
 */
public class AdViewExchangeInstlAdapter extends AdViewAdapter implements AdViewInstlListener {
    private Context activity;
    private InstlExchangeManager instlView;
    private String key;

    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.belderen.huigame.htgame.sub.kyview.InstlAdView");
            registry.registerClass(networkType() + "_instl", AdViewExchangeInstlAdapter.class);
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
        Tools.logInfo("Into AdViewHouse instl");
        if (adViewManagerReference.get() == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        instlView = new InstlExchangeManager(activity, ration.parentKey, ration.key2,
                metrics.widthPixels, metrics.heightPixels, 0, String.valueOf(ration.type),
                AdViewManager.getConfiguration() != null
                        && AdViewManager.getConfiguration().runMode == InitConfiguration.RunMode.TEST);
        instlView.setOnAdViewListener(this);
    }

    @Override
    public void showInstl(Context activity) {
        super.showInstl(activity);
        if (instlView != null && activity instanceof Activity) {
            instlView.showInstl((Activity) activity);
        }
    }

    @Override
    public void onAdReceived() {
        Tools.logInfo("AdViewHouse instl success");
        super.onAdRecieved(activity, key, ration);
    }

    @Override
    public void onAdFailedReceived(String message) {
        Tools.logInfo("AdViewHouse instl failure, msg=" + message);
        super.onAdFailed(activity, key, ration);
    }

    @Override
    public void onAdClicked() {
        super.onAdClick(activity, key, ration);
    }

    @Override
    public void onAdDisplayed() {
        super.onAdDisplyed(activity, key, ration);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed(activity, key, ration);
    }

    private static int networkType() {
        return 996;
    }
}
