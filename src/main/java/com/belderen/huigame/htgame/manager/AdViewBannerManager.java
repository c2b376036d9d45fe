package com.belderen.huigame.htgame.manager;

import android.content.Context;
import android.view.View;

import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.interfaces.AdViewBannerListener;

/**
 * Banner slots. The app places the slot's container (getAdViewLayout) and the mediation puts the
 * serving network's banner into it.
 */
public class AdViewBannerManager extends AdViewManager {
    private static final String SUFFIX = "_banner";
    private static AdViewBannerManager mInstance;

    private AdViewBannerManager(Context context) {
        super(context);
    }

    public static synchronized AdViewBannerManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdViewBannerManager(context);
        }
        return mInstance;
    }

    public void init(InitConfiguration initConfiguration, String[] keys) {
        super.init(initConfiguration, keys, SUFFIX);
    }

    public void requestAd(Context context, String key, AdViewBannerListener listener) {
        setAdListener(key, SUFFIX, listener);
        getScheduler().execute(new InitRunnable(context, this, key, SUFFIX));
    }

    /**
     * The slot's banner container. It needs an Activity; for any other context the slot has none
     * and null is returned.
     */
    public View getAdViewLayout(Context context, String key) {
        if (!(context instanceof android.app.Activity)) {
            return getView(this, key + SUFFIX);
        }
        return createAdViewLayout(context, key + SUFFIX);
    }
}
