package com.belderen.huigame.htgame;

import com.belderen.huigame.htgame.adapters.AdFillAdapter;
import com.belderen.huigame.htgame.adapters.AdViewAdapter;
import com.belderen.huigame.htgame.adapters.AdViewBIDAdapter;
import com.belderen.huigame.htgame.adapters.AdViewBIDNativeAdapter;
import com.belderen.huigame.htgame.adapters.AdViewBIDSpreadAdapter;
import com.belderen.huigame.htgame.adapters.AdViewExchangeAdapter;
import com.belderen.huigame.htgame.adapters.AdViewExchangeInstlAdapter;
import com.belderen.huigame.htgame.video.adapters.AdViewBIDVideoAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a ration's typeKey ("998_banner", "998_video", "996_instl", "998_spread", "998_native", ...) to the adapter class that serves it.
 * Each adapter registers itself through its static load(), which checks that its network's
 * loader is present.
 */
public class AdViewAdRegistry {
    private static AdViewAdRegistry instance;

    private final Map<String, Class<? extends AdViewAdapter>> adapterClasses = new HashMap<String, Class<? extends AdViewAdapter>>();

    private AdViewAdRegistry() {
        AdFillAdapter.load(this);
        AdViewBIDAdapter.load(this);
        AdViewExchangeAdapter.load(this);
        AdViewExchangeAdapter.loadOld(this);
        AdViewBIDVideoAdapter.load(this);
        AdViewExchangeInstlAdapter.load(this);
        AdViewBIDSpreadAdapter.load(this);
        AdViewBIDNativeAdapter.load(this);
    }

    public static synchronized AdViewAdRegistry getInstance() {
        if (instance == null) {
            instance = new AdViewAdRegistry();
        }
        return instance;
    }

    public synchronized void registerClass(String key, Class<? extends AdViewAdapter> adapterClass) {
        adapterClasses.put(key, adapterClass);
    }

    public synchronized Class<? extends AdViewAdapter> adapterClassForAdType(String typeKey) {
        return adapterClasses.get(typeKey);
    }
}
