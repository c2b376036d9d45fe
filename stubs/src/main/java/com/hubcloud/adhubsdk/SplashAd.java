// Stand-in for the AdHub ad SDK's splash ad (not served here). It starts loading when built:
// posted to the main thread, it shows a plain placeholder in the container and reports loaded
// and shown; a click on the placeholder reports a click; after SHOW_MILLIS it takes the
// placeholder away and reports closed, so the screen showing it can move on.
package com.hubcloud.adhubsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    public static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ViewGroup container;
    private final AdListener adListener;
    private final String adUnitId;
    private TextView placeholder;

    private final Runnable show = new Runnable() {
        @Override
        public void run() {
            showAd();
        }
    };

    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            closeAd();
        }
    };

    public SplashAd(Context context, ViewGroup container, AdListener adListener, String adUnitId) {
        this.context = context;
        this.container = container;
        this.adListener = adListener;
        this.adUnitId = adUnitId;
        handler.post(show);
    }

    private void showAd() {
        if (container == null || adUnitId == null || adUnitId.isEmpty()) {
            adListener.onAdFailedToLoad(PlaceholderAd.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        placeholder = PlaceholderAd.create(context, adUnitId);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClicked();
            }
        });
        container.addView(placeholder, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adListener.onAdLoaded();
        adListener.onAdShown();
        handler.postDelayed(close, SHOW_MILLIS);
    }

    private void closeAd() {
        if (placeholder != null) {
            container.removeView(placeholder);
            placeholder = null;
        }
        adListener.onAdClosed();
    }
}
