/*
 * Serves banner ads through AdViewBannerManager for one AdViewManager slot. The static load
 * registers the class under "997_banner" when the banner manager class can be loaded.
 * AdViewAdapter.handleAd then creates an instance, calls initAdapter to store the slot key and
 * context, and then calls handle, which builds the banner manager with this object as its
 * listener. Listener events are forwarded through the base class's protected report methods, and a
 * received banner's layout is attached to the manager's view for the key.
 */
package com.belderen.huigame.htgame.adapters;

import android.content.Context;

import com.belderen.huigame.htgame.AdViewAdRegistry;
import com.belderen.huigame.htgame.manager.AdViewManager;
import com.belderen.huigame.htgame.sub.loader.AdViewBannerManager;
import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewBannerListener;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Ration;

public class AdFillAdapter extends AdViewAdapter implements AdViewBannerListener {

    private Context activity;
    private AdViewBannerManager adFillView = null;
    private String key;

    /**
     * Class.forName throws instead of returning null, so the class is registered only when the
     * banner manager class can be loaded; otherwise the exception is swallowed and this type gets
     * no adapter.
     */
    public static void load(AdViewAdRegistry paramAdViewAdRegistry) {
        try {
            if (Class.forName("com.belderen.huigame.htgame.sub.loader.AdViewBannerManager") != null) {
                paramAdViewAdRegistry.registerClass(getNetworkType() + "_banner", AdFillAdapter.class);
            }
        } catch (ClassNotFoundException localClassNotFoundException) {
        }
    }

    @Override
    public void handle() {
        Tools.logInfo("Into AdFill");
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        }
        // The configured adSize picks the banner size constant, and a value matching none of the
        // four cases keeps auto fill.
        int typeSize = adFillView.BANNER_AUTO_FILL;
        switch (AdViewManager.getConfiguration().adSize) {
            case BANNER_SMART:
                typeSize = adFillView.BANNER_SMART;
                break;
            case BANNER_480X75:
                typeSize = adFillView.BANNER_480X75;
                break;
            case BANNER_728X90:
                typeSize = adFillView.BANNER_728X90;
                break;
            case BANNER_AUTO_FILL:
                typeSize = adFillView.BANNER_AUTO_FILL;
                break;
        }

        // Uses the context of the manager's view found under key, not the stored activity, so
        // initAdapter must already have set key.
        adFillView = new AdViewBannerManager(localAdViewManager.getView(localAdViewManager, key).getContext(), ration.parentKey,
                getNetworkType(), typeSize, true);
        adFillView.setShowCloseBtn(false);
        adFillView.setOnAdViewListener(this);
    }

    @Override
    public void initAdapter(Context paramActivity, AdViewManager paramAdViewManager, Ration paramRation) {
        super.initAdapter(paramActivity, paramAdViewManager, paramRation);
        this.key = paramRation.suffixKey;
        this.activity = paramActivity;
    }

    @Override
    public void onAdReceived() {
        try {
            Tools.logInfo("AdFill success");
            AdViewManager localAdViewManager = adViewManagerReference.get();
            if (localAdViewManager == null) {
                return;
            }

            // The fill is counted only after the manager is confirmed alive. Success is then
            // reported before the banner layout is attached to the manager's view for this key.
            Tools.adfill_count_banner++;
            super.onAdRecieved(activity, key, ration);
            localAdViewManager.addSubView(localAdViewManager.getView(localAdViewManager, key), adFillView.getAdViewLayout(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdFailedReceived(String str) {
        try {
            Tools.logInfo("AdFill failure, msg=" + str);
            // The listener is set again on the existing banner manager before the failure is
            // reported, so its later events still reach this adapter.
            adFillView.setOnAdViewListener(this);
            super.onAdFailed(activity, key, ration);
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

    /**
     * Close events are not forwarded to the inner callback.
     */
    @Override
    public void onAdClosed() {

    }

    @Override
    public void clean() {
        super.clean();
    }

    private static int getNetworkType() {
        return 997;
    }
}
