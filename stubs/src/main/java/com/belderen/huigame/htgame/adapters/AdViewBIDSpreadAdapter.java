package com.belderen.huigame.htgame.adapters;

import android.content.Context;

import com.belderen.huigame.htgame.AdViewAdRegistry;
import com.belderen.huigame.htgame.manager.AdViewManager;
import com.belderen.huigame.htgame.manager.AdViewSpreadManager;
import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewSpreadListener;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Ration;

/**
 * Stand-in for the ad network's own splash adapter (the app carries only its banner and video
 * adapters); part of the plain ad-network stand-in.
 * Splash adapter registered under "998_spread". It builds the network's splash loader into the
 * container the app gave with the request and forwards its events to the base-class reporters.
 */
public class AdViewBIDSpreadAdapter extends AdViewAdapter implements AdViewSpreadListener {
    private Context activity;
    private com.belderen.huigame.htgame.sub.loader.AdViewSpreadManager spreadView;
    private String key;

    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.belderen.huigame.htgame.sub.loader.AdViewSpreadManager");
            registry.registerClass(networkType() + "_spread", AdViewBIDSpreadAdapter.class);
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
        Tools.logInfo("Into AdBid spread");
        AdViewManager adViewManager = adViewManagerReference.get();
        if (!(adViewManager instanceof AdViewSpreadManager)) {
            return;
        }
        AdViewSpreadManager spreadManager = (AdViewSpreadManager) adViewManager;
        spreadView = new com.belderen.huigame.htgame.sub.loader.AdViewSpreadManager(activity, ration.parentKey,
                spreadManager.getSpreadLayout(key));
        if (spreadManager.getSpreadBackgroudColor() != 0) {
            spreadView.setBackgroundColor(spreadManager.getSpreadBackgroudColor());
        }
        spreadView.setOnAdViewListener(this);
    }

    @Override
    public void onAdReceived() {
        Tools.logInfo("AdBid spread success");
        super.onAdRecieved(activity, key, ration);
    }

    @Override
    public void onAdFailedReceived(String message) {
        Tools.logInfo("AdBid spread failure, msg=" + message);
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
        return 998;
    }
}
