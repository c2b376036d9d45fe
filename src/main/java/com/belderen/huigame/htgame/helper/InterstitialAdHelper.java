/*
 * Loads an interstitial ad for the given unit id and shows it as soon as loading finishes. Ad
 * events are passed on. When the ad is shown, a toast appears if getCount() is positive. A click
 * calls the base class's click and getAidCount. When the ad closes, the pending toast is dismissed
 * and onInterstitialAdClosed runs; that method is empty here, so a subclass decides what follows.
 */
package com.belderen.huigame.htgame.helper;

import android.content.Context;

import com.hubcloud.adhubsdk.AdListener;
import com.hubcloud.adhubsdk.AdRequest;
import com.hubcloud.adhubsdk.InterstitialAd;
import com.belderen.huigame.htgame.adview.DialogAdbHelper;
import com.belderen.huigame.htgame.control.ImpUICommon;

public class InterstitialAdHelper extends DialogAdbHelper {
    InterstitialAd mInterstitialAd;
    ImpUICommon impUICommon;

    AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            if(impUICommon != null){
                impUICommon.sendToastMsgDissmiss();
            }
            onInterstitialAdClosed();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            InterstitialAdHelper.this.click();
            InterstitialAdHelper.this.getAidCount();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdShown() {
            super.onAdShown();
            if(impUICommon != null){
                if(getCount() > 0){
                    impUICommon.sendToastMsg("点一点领金币",1);
                }
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Showing happens here, straight after loading, so callers only need to call load.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    };


    public InterstitialAdHelper(Context context, String aid, String adUnitId, ImpUICommon uiCommon) {
        super(aid, adUnitId, context);
        mInterstitialAd = new InterstitialAd(context, false);
        impUICommon = uiCommon;
        mInterstitialAd.setAdUnitId(adUnitId);

        mInterstitialAd.setAdListener(mAdListener);

    }

    public void load() {
        // No new request is made while one is loading or while a loaded ad is waiting, so repeated
        // calls don't stack requests.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {

            AdRequest request = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(request);
        }
    }
    public void onInterstitialAdClosed() { }
    @Override
    public void OnCountUpdate(int count) {

    }
}
