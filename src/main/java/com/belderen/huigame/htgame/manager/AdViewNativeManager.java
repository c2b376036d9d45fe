package com.belderen.huigame.htgame.manager;

import android.content.Context;

import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.interfaces.AdViewNativeListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Native slots: the serving network returns a list of ads the app renders itself.
 */
public class AdViewNativeManager extends AdViewManager {
    private static final String SUFFIX = "_native";
    private static AdViewNativeManager mInstance;
    private final Map<String, Integer> adCounts = new ConcurrentHashMap<String, Integer>();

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
     * count is how many ads the native network returns at once.
     */
    public void requestAd(Context context, String key, int count, AdViewNativeListener listener) {
        setAdListener(key, SUFFIX, listener);
        adCounts.put(key + SUFFIX, count);
        getScheduler().execute(new InitRunnable(context, this, key, SUFFIX));
    }

    /**
     * How many ads the slot's last request asked for, by the slot's key.
     */
    public int getAdCount(String key) {
        Integer count = adCounts.get(key);
        return count == null ? 1 : count;
    }
}
