/*
 * Shows an ad SDK banner inside a caller-supplied RelativeLayout with a hidden click-tip overlay,
 * and ties ad clicks to the inherited reward counter. init builds a fresh AdView and overlay,
 * postAdv loads an ad, and the SDK listener updates STATE and the container's visibility. STATE is
 * 0 after init, 1 once a load is requested before any success, and 2 after a load succeeds or
 * stopAdv runs. init must be called before postAdv or stopAdv, which use adView.
 */
package com.belderen.huigame.htgame.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hubcloud.adhubsdk.AdListener;
import com.hubcloud.adhubsdk.AdRequest;
import com.hubcloud.adhubsdk.AdView;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.belderen.huigame.htgame.utils.ScreenUtil;

public class AdViewHelper extends DialogAdbHelper{

    public static final String TAG = "lance";
    private AdView adView;
    private RelativeLayout layout;
    private int STATE = 0;
    private View ivClick;

    public AdViewHelper(String aid, String adUnitId, RelativeLayout layout, Context context) {
        super(aid, adUnitId, context);
        this.layout = layout;
        // Assumes the layout already has LayoutParams; the height is fixed at 50dp converted to
        // pixels.
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = ScreenUtil.dip2px(context,50);
        layout.setLayoutParams(layoutParams);
    }

    public void init() {
        STATE = 0;

        // Clears the previous AdView and overlay, so repeated calls do not stack views.
        layout.removeAllViews();
        adView = new AdView(context);
        RelativeLayout.LayoutParams paramsAdBanner = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(adView, paramsAdBanner);
        ivClick = addClickImageView(layout);
        ivClick.setVisibility(View.GONE);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {

            //广告数据初始化成功
            @Override
            public void onAdLoaded() {
                STATE = 2;
                LogUtil.i(TAG, STATE+"!!!!!onAdLoaded"+String.valueOf(adView));
                layout.setVisibility(View.VISIBLE);
            }

            //广告成功展示
            @Override
            public void onAdShown() {
                LogUtil.i(TAG, "!!!!!onAdShown"+String.valueOf(adView)) ;
            }

            //广告展示失败
            @Override
            public void onAdFailedToLoad(int arg0) {
                // The container is hidden only when no ad has loaded yet; after a success (STATE
                // 2), a later failure leaves the current banner visible.
                if(STATE==1){
                    layout.setVisibility(View.GONE);
                }
                LogUtil.i(TAG, STATE+"!!!!!onAdFailedToLoad" + arg0+"             "+String.valueOf(adView));
            }

            //广告离开当前app(不仅包括打开内置浏览器的情况也包括那些第三方应用，比如微信，微博等)
            @Override
            public void onAdLeftApplication() {
                LogUtil.i(TAG, "!!!!!onAdLeftApplication              "+String.valueOf(adView));
            }

            //关闭广告
            @Override
            public void onAdClosed() {
                layout.setVisibility(View.GONE);
                LogUtil.i(TAG, "!!!!!onAdClosed "+String.valueOf(adView));
            }

            //打开广告
            @Override
            public void onAdOpened() {
                LogUtil.i(TAG, "!!!!!onAdOpened  "+String.valueOf(adView));
            }

            //点击广告
            @Override
            public void onAdClicked() {
                LogUtil.i(TAG, "!!!!!onAdClicked         "+String.valueOf(adView));
                // A click rebuilds the banner, requests a new ad and then reports the click; init
                // resets STATE to 0, so postAdv moves it to 1 again.
                init();
                postAdv();
                click();
            }
        });
    }

    @Override
    public void OnCountUpdate(int count) {
        // The tip is shown only while clicks remain; -1 (not logged in) and 0 hide it. The null
        // checks matter because the base constructor can call this before init creates ivClick.
        if(count>0){
            if(ivClick!=null){
                ivClick.setVisibility(View.VISIBLE);
            }
        }else{
            if(ivClick!=null){
                ivClick.setVisibility(View.GONE);
            }
        }
    }

    public void postAdv(){
        // A call made after a success keeps STATE at 2.
        if(STATE==0){
            STATE = 1;
        }
        layout.setVisibility(View.VISIBLE);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // loadAd is posted to the view's message queue rather than called directly.
        adView.post(new Runnable() {
            @Override
            public void run() {
                adView.loadAd(adRequest);
            }
        });
    }

    public void stopAdv() {
        STATE = 2;
        adView.onDestoryLifeCycle();
        adView.cancel();
    }

}
