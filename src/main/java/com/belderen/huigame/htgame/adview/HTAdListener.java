/*
 * Decorates another AdListener: each SDK callback runs the base implementation, logs the event
 * name, then forwards the call with the same argument to the wrapped listener.
 */
package com.belderen.huigame.htgame.adview;

import com.hubcloud.adhubsdk.AdListener;
import com.belderen.huigame.htgame.utils.LogUtil;

/**
 * 封装监听事件
 *
 */
public class HTAdListener extends AdListener{

    /**
     * Must not be null; every callback uses it without a check.
     */
    AdListener listener;

    public HTAdListener(AdListener listener){
        this.listener = listener;
    }

    //广告数据初始化成功
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        LogUtil.i("onAdLoaded");
        listener.onAdLoaded();
    }

    //广告成功展示
    @Override
    public void onAdShown() {
        super.onAdShown();
        LogUtil.i("onAdShown");
        listener.onAdShown();
    }

    //广告展示失败
    @Override
    public void onAdFailedToLoad(int arg0) {
        super.onAdFailedToLoad(arg0);
        // The failure code is added to the log before forwarding.
        LogUtil.i("onAdFailedToLoad:"+arg0);
        listener.onAdFailedToLoad(arg0);
    }

    //广告离开当前app(不仅包括打开内置浏览器的情况也包括那些第三方应用，比如微信，微博等)
    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        LogUtil.i("onAdLeftApplication");
        listener.onAdLeftApplication();
    }

    //关闭广告
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        LogUtil.i("onAdClosed");
        listener.onAdClosed();
    }

    //打开广告
    @Override
    public void onAdOpened() {
        super.onAdOpened();
        LogUtil.i("onAdOpened");
        listener.onAdOpened();
    }

    //点击广告
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        LogUtil.i("onAdClicked");
        listener.onAdClicked();
    }
}
