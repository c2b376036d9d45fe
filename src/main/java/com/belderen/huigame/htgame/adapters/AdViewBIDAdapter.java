/*
 * Follows the same pattern as AdFillAdapter but registers under "998_banner". handleAd creates the
 * adapter, initAdapter stores the slot key and context, and handle builds an AdViewBannerManager
 * with refresh time -1, no close button and this object as its listener. Listener events are
 * forwarded through the base class's report methods. On success the banner layout is animated in
 * and attached to the manager's view for the slot key.
 */
package com.belderen.huigame.htgame.adapters;

import android.content.Context;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.AdViewAdRegistry;
import com.belderen.huigame.htgame.manager.AdViewManager;
import com.belderen.huigame.htgame.sub.loader.AdViewBannerManager;
import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewBannerListener;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Ration;

public class AdViewBIDAdapter extends AdViewAdapter implements AdViewBannerListener {
    private AdViewBannerManager adViewBIDView = null;
    private Context activity;
    private String key;

    public AdViewBIDAdapter() {
    }

    public AdViewBIDAdapter(AdViewManager adViewManager, Ration ration) {
        super(adViewManager, ration);
    }

    /**
     * Class.forName throws instead of returning null, so registration happens only when the banner
     * manager class can be loaded; otherwise the exception is swallowed.
     */
    public static void load(AdViewAdRegistry paramAdViewAdRegistry) {
        try {
            if (Class.forName("com.belderen.huigame.htgame.sub.loader.AdViewBannerManager") != null) {
                paramAdViewAdRegistry.registerClass(getNetworkType() + "_banner", AdViewBIDAdapter.class);
            }
        } catch (ClassNotFoundException localClassNotFoundException) {

        }

    }

    public void handle() {
        Tools.logInfo("Into AdBid");
        AdViewManager adViewManager = adViewManagerReference.get();
        if (adViewManager == null) {
            return;
        }
        // Defaults to the smart size when the configured adSize matches none of the four cases.
        int typeSize = adViewBIDView.BANNER_SMART;
        switch (AdViewManager.getConfiguration().adSize) {
            case BANNER_SMART:
                typeSize = adViewBIDView.BANNER_SMART;
                break;
            case BANNER_480X75:
                typeSize = adViewBIDView.BANNER_480X75;
                break;
            case BANNER_728X90:
                typeSize = adViewBIDView.BANNER_728X90;
                break;
            case BANNER_AUTO_FILL:
                typeSize = adViewBIDView.BANNER_AUTO_FILL;
                break;
        }
        // Built with the context stored by initAdapter, which handleAd always runs first. Unlike
        // AdFillAdapter, no network type is passed.
        adViewBIDView = new AdViewBannerManager(activity, this.ration.parentKey, typeSize, true);
        adViewBIDView.setRefreshTime(-1);
        adViewBIDView.setShowCloseBtn(false);
        adViewBIDView.setOnAdViewListener(this);
    }

    public void initAdapter(Context paramActivity, AdViewManager paramAdViewManager, Ration paramRation) {
        super.initAdapter(paramActivity, paramAdViewManager, paramRation);
        this.key = paramRation.suffixKey;
        this.activity = paramActivity;
    }

    @Override
    public void onAdReceived() {
        try {
            Tools.logInfo("AdBid success");
            // Success is reported first. The base method already skips the report when the manager
            // is gone, and the same check here then stops the layout from being attached.
            super.onAdRecieved(activity, key, ration);
            AdViewManager localAdViewManager = adViewManagerReference.get();
            if (localAdViewManager == null) {
                return;
            } else {
                // Turns on the open animation and starts the layout animation before the view is
                // added. The cast expects a RelativeLayout, and any other layout type throws
                // ClassCastException, which the catch below only prints.
                adViewBIDView.setOpenAnim(true);
                ((RelativeLayout) adViewBIDView.getAdViewLayout()).startLayoutAnimation();
                localAdViewManager.addSubView(localAdViewManager.getView(localAdViewManager, key), adViewBIDView.getAdViewLayout(), key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedReceived(String str) {
        try {
            Tools.logInfo("AdBid failure, msg=" + str);
            // The failure is reported before the listener is set again on the existing banner
            // manager, the reverse of AdFillAdapter's order.
            super.onAdFailed(activity, key, ration);
            adViewBIDView.setOnAdViewListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked() {
        try {
            super.onAdClick(activity, key, ration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdDisplayed() {
        try {
            super.onAdDisplyed(activity, key, ration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        // Close events are only logged and are not forwarded to the inner callback.
        Tools.logInfo("onAdClosed");
    }

    public void clean() {
        super.clean();
    }

    private static int getNetworkType() {
        return 998;
    }
}
