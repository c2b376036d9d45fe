package com.belderen.huigame.htgame.manager;

import android.content.Context;

import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.adapters.AdViewAdapter;
import com.belderen.huigame.htgame.interfaces.AdViewInstlListener;
import com.belderen.huigame.htgame.util.Tools;

/**
 * Interstitial slots: requestAd loads one, showAd shows the loaded one.
 */
public class AdViewInstlManager extends AdViewManager {
    private static final String SUFFIX = "_instl";
    private static AdViewInstlManager mInstance;

    private AdViewInstlManager(Context context) {
        super(context);
    }

    public static synchronized AdViewInstlManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdViewInstlManager(context);
        }
        return mInstance;
    }

    public void init(InitConfiguration initConfiguration, String[] keys) {
        super.init(initConfiguration, keys, SUFFIX);
    }

    public void requestAd(Context context, String key, AdViewInstlListener listener) {
        setAdListener(key, SUFFIX, listener);
        getScheduler().execute(new InitRunnable(context, this, key, SUFFIX));
    }

    public void showAd(Context context, String key) {
        AdViewAdapter adapter = getAdAdapter(key + SUFFIX);
        if (adapter != null) {
            adapter.showInstl(context);
        } else {
            Tools.logInfo("instl adapter is null, show ad failed");
        }
    }
}
