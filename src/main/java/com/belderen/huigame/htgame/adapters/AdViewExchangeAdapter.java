/*
 * Plugs a banner-exchange ad source into the adapter framework. A static load method registers
 * this class in the registry under a numeric type key, and initAdapter stores the context and the
 * ration's suffix key. handle then builds a BannerExchangeManager and subscribes to it. Results
 * arrive later through the AdViewBannerListener callbacks, which forward each event to the base
 * adapter with the same context, key and ration; on success they also attach the banner layout to
 * the manager's view. handle must follow initAdapter, since it reads key and ration.
 */
package com.belderen.huigame.htgame.adapters;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.AdViewAdRegistry;
import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.manager.AdViewManager;
import com.belderen.huigame.htgame.sub.loader.AdViewBannerManager;
import com.belderen.huigame.htgame.sub.loader.BannerExchangeManager;
import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewBannerListener;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Extra;
import com.belderen.huigame.htgame.util.obj.Ration;

public class AdViewExchangeAdapter extends AdViewAdapter implements AdViewBannerListener {
    private Context activity; //上下文

    BannerExchangeManager kyAdView;
    private String key;

    /**
     * Registration is conditional: Class.forName throws when the banner loader class is absent, so
     * the adapter is silently left unregistered; otherwise the registry key is "996_banner".
     */
    public static void load(AdViewAdRegistry registry) {
        try {
            Class.forName("com.belderen.huigame.htgame.sub.loader.AdViewBannerManager");
            registry.registerClass(networkType() + "_banner", AdViewExchangeAdapter.class);
        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * Same pattern as load, but keyed on the KyAdView class and registering as "28_banner".
     */
    public static void loadOld(AdViewAdRegistry registry) {
        try {
            Class.forName("com.belderen.huigame.htgame.sub.kyview.KyAdView");
            registry.registerClass(networkTypeOld() + "_banner", AdViewExchangeAdapter.class);
        } catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void initAdapter(Context activity, AdViewManager dataSource, Ration ration) {
        super.initAdapter(activity, dataSource, ration);

        // Kept for every later callback; getExtra, getView and the base-class reports are all
        // looked up by this key.
        key = ration.suffixKey;

        this.activity = activity;
    }

    @Override
    public void handle() {
        Tools.logInfo("Into AdViewHouse");
        final AdViewManager adViewListener = adViewManagerReference.get();
        // The manager may already be gone; in that case nothing is built, so no callbacks will
        // follow.
        if (adViewListener == null) {
            return;
        }

        int adViewSize;

        switch (AdViewManager.getConfiguration().adSize) {
            case BANNER_480X75:
                adViewSize = AdViewBannerManager.BANNER_480X75;
                break;
            case BANNER_728X90:
                adViewSize = AdViewBannerManager.BANNER_728X90;
                break;
            case BANNER_SMART:
                adViewSize = AdViewBannerManager.BANNER_SMART;
                break;
            case BANNER_AUTO_FILL:
                adViewSize = AdViewBannerManager.BANNER_AUTO_FILL;
                break;
            // Any size not listed above also falls back to auto fill.
            default:
                adViewSize = AdViewBannerManager.BANNER_AUTO_FILL;
        }

        Extra extra = adViewListener.getExtra(key);

        kyAdView = null;
        // Extra supplies separate red, green and blue components for background and text;
        // Color.rgb packs them into opaque ARGB ints.
        int bgColor = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
        int fgColor = Color.rgb(extra.fgRed, extra.fgGreen, extra.fgBlue);

        // The banner is created with the context of the manager's host view for this key, and the
        // final flag turns on test mode only when the run mode is TEST.
        kyAdView = new BannerExchangeManager(adViewListener.getView(adViewListener,key).getContext(),
                ration.parentKey, ration.key2,
                ration.type,
                bgColor, fgColor,
                ration.logo,
                adViewSize,
                AdViewManager.getConfiguration().runMode == InitConfiguration.RunMode.TEST);
        // Without this registration none of the callbacks below are delivered.
        kyAdView.setOnAdViewListener(this);

        kyAdView.getAdViewLayout().setHorizontalScrollBarEnabled(false);
        kyAdView.getAdViewLayout().setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onAdFailedReceived(String errorCode) {
        try {
            Tools.logInfo("AdViewHouse failure");
            super.onAdFailed(activity, key, ration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdReceived() {
        try {
            Tools.logInfo("AdViewHouse success");
            super.onAdRecieved(activity, key, this.ration);

            final AdViewManager adViewListener = adViewManagerReference.get();
            if (adViewListener == null) {
                return;
            }

            // The cast assumes the loader's layout is a RelativeLayout; if it is not, the
            // ClassCastException is caught below and the banner is not added.
            RelativeLayout newAdViewLayout = (RelativeLayout) this.kyAdView.getAdViewLayout();

            newAdViewLayout.startLayoutAnimation();
            // The success report above is sent before the manager check, so it still happens when
            // the manager is gone; only the view attachment is skipped.
            adViewListener.addSubView(adViewListener.getView(adViewListener,key), this.kyAdView.getAdViewLayout(),key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClicked() {
        try {
            Tools.logInfo("onAdClicked");
            super.onAdClick(activity, key, this.ration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdDisplayed() {
        try {
            super.onAdDisplyed(activity, key, this.ration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {

    }

    private static int networkType() {
        return 996;
    }

    private static int networkTypeOld() {
        return 28;
    }
}
