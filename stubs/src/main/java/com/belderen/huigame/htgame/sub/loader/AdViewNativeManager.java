// Stand-in for the AdView ad network's native loader (sub.loader.AdViewNativeManager, not served
// here). Posted to the main thread (never from the constructor), it returns the requested count
// of native ads, each a placeholder picture with its own link (a click on one opens the app's
// AdViewLandingPage, see NativeAdInfo).
package com.belderen.huigame.htgame.sub.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belderen.huigame.htgame.natives.NativeAdInfo;
import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewNativeListener;

import java.util.ArrayList;
import java.util.List;

public class AdViewNativeManager {
    private final String appKey;
    private final String posId;
    private final int count;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewNativeListener listener;

    public AdViewNativeManager(Context context, String appKey, String posId, int count) {
        this.appKey = appKey;
        this.posId = posId;
        this.count = count;
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverAds();
            }
        });
    }

    public void setOnAdViewListener(AdViewNativeListener listener) {
        this.listener = listener;
    }

    private void deliverAds() {
        if (listener == null) {
            return;
        }
        if (count <= 0) {
            listener.onAdFailedReceived("no ads requested");
            return;
        }
        List<NativeAdInfo> ads = new ArrayList<NativeAdInfo>();
        for (int i = 0; i < count; i++) {
            String base = "http://ad.adview.example/native/" + appKey + "/" + posId + "/" + i;
            ads.add(new NativeAdInfo(base + ".png", base + "/landing"));
        }
        listener.onAdReceived(ads);
    }
}
