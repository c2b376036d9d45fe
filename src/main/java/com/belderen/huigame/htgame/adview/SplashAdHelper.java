package com.belderen.huigame.htgame.adview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.hubcloud.adhubsdk.AdListener;
import com.hubcloud.adhubsdk.SplashAd;

/**
 * AdHub splash ad in a RelativeLayout, with the click hint. A click on the ad is reported for the
 * reward (click()); every event is also passed on to the caller's listener, which moves on when
 * the ad closes or fails to load.
 */
public class SplashAdHelper extends DialogAdbHelper {
    private RelativeLayout layout;
    private AdListener adListener;
    private SplashAd splashAd;
    private View ivClick;

    public SplashAdHelper(RelativeLayout layout, String aid, String adUnitId, Context context, AdListener adListener) {
        super(aid, adUnitId, context);
        this.layout = layout;
        this.adListener = adListener;
    }

    public void init() {
        ivClick = addClickImageView(layout);
        OnCountUpdate(getCount());
        splashAd = new SplashAd(context, layout, new HTAdListener(adListener) {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                click();
            }
        }, adUnitId);
    }

    @Override
    public void OnCountUpdate(int count) {
        // Called from the super constructor (count -1 when logged out) before ivClick exists.
        if (ivClick == null) {
            return;
        }
        if (count > 0) {
            ivClick.setVisibility(View.VISIBLE);
        } else {
            ivClick.setVisibility(View.GONE);
        }
    }
}
