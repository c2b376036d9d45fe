// Stand-in for the AdView ad network's splash loader (sub.loader.AdViewSpreadManager, not served
// here). Posted to the main thread (never from the constructor), it puts one plain placeholder
// into the app's splash container and reports it received and displayed; a click on it reports
// a click and opens the app's AdViewLandingPage with the ad's link; after SHOW_MILLIS it takes
// the placeholder away and reports closed, so the splash screen can move on.
package com.belderen.huigame.htgame.sub.loader;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewSpreadListener;

public class AdViewSpreadManager {
    public static final long SHOW_MILLIS = 5000;

    private final Context context;
    private final ViewGroup container;
    private final String link;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewSpreadListener listener;
    private TextView placeholder;
    private int backgroundColor = Color.GRAY;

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

    public AdViewSpreadManager(Context context, String appKey, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.link = "http://ad.adview.example/landing?appid=" + appKey + "&type=spread";
        handler.post(show);
    }

    public void setOnAdViewListener(AdViewSpreadListener listener) {
        this.listener = listener;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    private void showAd() {
        if (listener == null) {
            return;
        }
        if (container == null) {
            listener.onAdFailedReceived("no container for the splash ad");
            return;
        }
        placeholder = new TextView(context);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(backgroundColor);
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                AdViewBannerManager.openLandingPage(v.getContext(), link);
            }
        });
        container.addView(placeholder, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdReceived();
        listener.onAdDisplayed();
        handler.postDelayed(close, SHOW_MILLIS);
    }

    private void closeAd() {
        if (placeholder != null) {
            container.removeView(placeholder);
            placeholder = null;
        }
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
