package com.belderen.huigame.htgame.manager;

import android.content.Context;

import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.interfaces.AdViewNativeListener;

/**
 * Native slots: the serving network returns a list of ads the app renders itself.
 */
public class AdViewNativeManager extends AdViewManager {
    private static final String SUFFIX = "_native";
    private static AdViewNativeManager mInstance;

    private AdViewNativeManager(Context context) {
        super(context);
    }

    public static synchronized AdViewNativeManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdViewNativeManager(context);
        }
        return mInstance;
    }

    public void init(InitConfiguration initConfiguration, String[] keys) {
        super.init(initConfiguration, keys, SUFFIX);
    }

    /**
     * count is how many ads a native network would return at once. No native adapter is
     * registered, so the slot ends in onAdFailed.
     */
    public void requestAd(Context context, String key, int count, AdViewNativeListener listener) {
        setAdListener(key, SUFFIX, listener);
        getScheduler().execute(new InitRunnable(context, this, key, SUFFIX));
    }
}
