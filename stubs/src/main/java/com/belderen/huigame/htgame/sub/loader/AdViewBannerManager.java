// Stand-in for the AdView ad network's banner loader (sub.loader.AdViewBannerManager, not served
// here). It serves one plain placeholder banner: it reports it received and displayed (posted to
// the main thread, never from the constructor), reports a click when the placeholder is clicked
// and then opens the app's AdViewLandingPage with the ad's link, as the network's loader would.
package com.belderen.huigame.htgame.sub.loader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewBannerListener;

public class AdViewBannerManager {
    public static int BANNER_AUTO_FILL = 0;
    public static int BANNER_SMART = 1;
    public static int BANNER_480X75 = 2;
    public static int BANNER_728X90 = 3;

    /**
     * Extra of the landing page intent that carries the ad's link.
     */
    public static final String EXTRA_URL = "adview_url";
    static final String LANDING_PAGE_CLASS = "com.belderen.huigame.htgame.AdViewLandingPage";
    private static final String TAG = "AdViewBannerManager";

    private final Context context;
    private final String appKey;
    private final String link;
    private final RelativeLayout adLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewBannerListener listener;
    private TextView closeButton;
    private int refreshTime = -1;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            deliverAd();
        }
    };

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            deliverAd();
        }
    };

    public AdViewBannerManager(Context context, String appKey, int networkType, int size, boolean requestNow) {
        this(context, appKey, size, requestNow);
    }

    public AdViewBannerManager(Context context, String appKey, int size, boolean requestNow) {
        this.context = context;
        this.appKey = appKey;
        this.link = "http://ad.adview.example/landing?appid=" + appKey;
        adLayout = new RelativeLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        int height;
        if (size == BANNER_480X75) {
            height = 75;
        } else if (size == BANNER_728X90) {
            height = 90;
        } else {
            height = 50;
        }
        TextView placeholder = new TextView(context);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.GRAY);
        adLayout.addView(placeholder, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (height * density)));
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                openLandingPage(v.getContext(), link);
            }
        });
        if (requestNow) {
            handler.post(deliver);
        }
    }

    static void openLandingPage(Context context, String url) {
        try {
            Intent intent = new Intent(context, Class.forName(LANDING_PAGE_CLASS));
            intent.putExtra(EXTRA_URL, url);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "landing page: " + e);
        }
    }

    private void deliverAd() {
        if (listener == null) {
            return;
        }
        listener.onAdReceived();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDisplayed();
                }
            }
        });
        if (refreshTime > 0) {
            handler.postDelayed(refresh, refreshTime * 1000L);
        }
    }

    public void setOnAdViewListener(AdViewBannerListener listener) {
        this.listener = listener;
    }

    public View getAdViewLayout() {
        return adLayout;
    }

    /**
     * Seconds between banner refreshes; 0 or less turns refreshing off.
     */
    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
        if (refreshTime <= 0) {
            handler.removeCallbacks(refresh);
        }
    }

    public void setShowCloseBtn(boolean show) {
        if (!show) {
            if (closeButton != null) {
                adLayout.removeView(closeButton);
                closeButton = null;
            }
            return;
        }
        if (closeButton != null) {
            return;
        }
        closeButton = new TextView(context);
        closeButton.setText("×");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(deliver);
                handler.removeCallbacks(refresh);
                adLayout.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adLayout.addView(closeButton, params);
    }

    /**
     * Fades the banner in when its layout animation is started.
     */
    public void setOpenAnim(boolean openAnim) {
        if (openAnim) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(500);
            adLayout.setLayoutAnimation(new LayoutAnimationController(animation));
        } else {
            adLayout.setLayoutAnimation(null);
        }
    }
}
