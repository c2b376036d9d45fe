/*
 * Static entry points for the ad SDK. init configures the banner, interstitial, native, splash and
 * video manager singletons with one configuration and the same key set. startBanner moves the
 * banner view into a given container and requests an ad for it.
 */
package com.belderen.huigame.htgame.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.config.AppConfig;
import com.belderen.huigame.htgame.interfaces.AdViewBannerListener;
import com.belderen.huigame.htgame.manager.AdViewBannerManager;
import com.belderen.huigame.htgame.manager.AdViewInstlManager;
import com.belderen.huigame.htgame.manager.AdViewNativeManager;
import com.belderen.huigame.htgame.manager.AdViewSpreadManager;
import com.belderen.huigame.htgame.manager.AdViewVideoManager;

public class AdViewUtils {

    /**
     * The EVERYTIME update mode set here is passed to every manager through the shared
     * configuration.
     */
    private static InitConfiguration getInit(Context context){
        return new InitConfiguration.Builder(context)
                .setUpdateMode(InitConfiguration.UpdateMode.EVERYTIME)
                .build();
    }

    /**
     * 初始化广告
     */
    public static void init(Context context){
        // One configuration is shared by all the managers. This must run before startBanner uses
        // the banner singleton.
        InitConfiguration configuration = getInit(context);
        //广告条
        AdViewBannerManager.getInstance(context).init(configuration, AppConfig.ADVIEW_APP_KEY_SET);
        //插屏
        AdViewInstlManager.getInstance(context).init(configuration, AppConfig.ADVIEW_APP_KEY_SET);
        //原生广告
        AdViewNativeManager.getInstance(context).init(configuration, AppConfig.ADVIEW_APP_KEY_SET);
        //开屏广告
        AdViewSpreadManager.getInstance(context).init(configuration, AppConfig.ADVIEW_APP_KEY_SET);
        AdViewVideoManager.getInstance(context).init(configuration, AppConfig.ADVIEW_APP_KEY_SET);
    }

    public static void startBanner(ViewGroup adViewLayout, AdViewBannerListener listener, Context context){
        if(adViewLayout == null){
            return;
        }
        // 获取banner视图
        View bannerView = AdViewBannerManager.getInstance(context)
                .getAdViewLayout(context, "YOUR_ADVIEW_BANNER_KEY");
        if (bannerView != null) {
            // A view can have only one parent, so it is detached before being added below;
            // removeAllViews also clears any other children of the old parent.
            ViewGroup viewParent = (ViewGroup) bannerView.getParent();
            if (viewParent != null) {
                viewParent.removeAllViews();
            }
        }

        // The request is issued before the view is attached, and the listener receives the results
        // for this key.
        AdViewBannerManager.getInstance(context).requestAd(context, "YOUR_ADVIEW_BANNER_KEY", listener);

        // 将广告添加到界面
        if (bannerView != null) {
            adViewLayout.addView(bannerView);
        }
        // Forces a redraw even when no banner view was available.
        adViewLayout.invalidate();
    }

}
