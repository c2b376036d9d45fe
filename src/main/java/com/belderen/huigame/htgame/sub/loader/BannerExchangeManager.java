/*
 * Wraps a banner ad object that is created by class name instead of by a direct reference. The
 * constructor initialises the shared SDK manager. It then asks the inherited requestAd to build
 * the view class from nine arguments and their matching types, and keeps the result.
 * getAdViewLayout hands that object out as a View. setOnAdViewListener connects a typed
 * AdViewBannerListener to the view's listener interface through a dynamic proxy, whose handler
 * forwards callbacks by method name. Both methods act on the object stored by the constructor.
 */
package com.belderen.huigame.htgame.sub.loader;

import android.content.Context;
import android.view.View;

import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewBannerListener;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Banner广告加载类
 *
 */
public class BannerExchangeManager extends InitSDKManager {
    /**
     * 设置广告监听的方法名
     */
    private final static String SETONADVIEWLISTENER_METHOD_NAME = "setBannerAdListener";
    /**
     * Ad view instance returned by requestAd; if it is null, getAdViewLayout returns null.
     */
    private Object object;


    /**
     * 加载广告SDK
     *
     * @param activity     // context
     * @param huittongId   //慧通的appID
     * @param placementID  //  广告位ID
     * @param ad_width     //  宽
     * @param ad_height    // 高
     * @param position     //位置
     * @param sdkID        // appID
     * @param ad_interval  // 刷新时间
     * @param switchstatus // 关闭按钮开关
     */
    public BannerExchangeManager(Context activity, String huittongId, String placementID, int ad_width, int ad_height, int position
            , String sdkID, int ad_interval, boolean switchstatus) {


        // The shared SDK manager is initialised with the context and app ID before the view is
        // requested.
        InitSDKManager initSDKManager = getInstance();
        initSDKManager.init(activity, huittongId);

        final String Ad_class_name = "com.belderen.huigame.htgame.sub.kyview.BannerAdView";
        Object[] params = new Object[]{activity, huittongId, placementID, ad_width, ad_height, position, sdkID, ad_interval, switchstatus};
        // Entries pair with params by position: the int and boolean values are autoboxed in params
        // but listed here as primitive types.
        Class[] classes = new Class[]{Context.class, String.class, String.class, int.class, int.class, int.class, String.class, int.class, boolean.class};
        object = requestAd(Ad_class_name, classes, params);

    }

    /**
     * 获取广告页面
     */
    public View getAdViewLayout() {
        if (object != null) {
            try {
                // A non-View object makes the cast throw ClassCastException, which is caught so
                // the method falls through to null.
                return (View) object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }


    /**
     * 实现广告监听
     *
     * @param bannerListener //  回调
     */
    public void setOnAdViewListener(AdViewBannerListener bannerListener) {
        try {
            // The listener interface is looked up by name at run time; if it is absent, the
            // ClassNotFoundException is caught below and no listener is set.
            Class _interface = Class.forName("com.belderen.huigame.htgame.sub.interfaces.OnAdListener");

            Object invocationInstance = null;
            InvocationHandler invocationPostImp = new BannerInvocationImp(bannerListener);
            // The proxy implements that interface and routes every call on it to
            // BannerInvocationImp; the proxy is then passed to the view's setBannerAdListener.
            invocationInstance = Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[]{_interface}, invocationPostImp);
            invoke(object, SETONADVIEWLISTENER_METHOD_NAME, new Class[]{_interface}, new Object[]{invocationInstance});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * banner 回调模式, 对应 banner 广告
     */
    private class BannerInvocationImp implements InvocationHandler {
        private AdViewBannerListener bannerListener;


        //  构造传入监听器
        public BannerInvocationImp(AdViewBannerListener bannerListener) {
            this.bannerListener = bannerListener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods called on the proxy are answered here by identity, so they never
            // reach the listener.
            if (method.getDeclaringClass() == Object.class) {
                if ("hashCode".equals(method.getName())) {
                    return System.identityHashCode(proxy);
                }
                if ("equals".equals(method.getName())) {
                    return proxy == args[0];
                }
                // toString is the only other Object method a proxy routes here, and it gets the
                // class name, an @ sign and the hex identity hash.
                return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
            }
            // 按方法名分发回调
            try {
                if ("onReceivedAd".equals(method.getName())) {
                    // 接收到广告
                    bannerListener.onAdReceived();
                }
                // For onConnectFailed the second argument is read as the failure message; a
                // non-String value throws and is caught below.
                if ("onConnectFailed".equals(method.getName())) {
                    //没接收到广告
                    bannerListener.onAdFailedReceived((String) args[1]);
                }
                if ("onAdClicked".equals(method.getName())) {
                    //广告被点击
                    bannerListener.onAdClicked();
                }
                if ("onDisplayed".equals(method.getName())) {
                    //   广告被展示
                    bannerListener.onAdDisplayed();
                }
                if ("onAdClose".equals(method.getName())) {
                    bannerListener.onAdClosed();
                }


            } catch (Exception e) {
                // Exceptions from the listener or the casts are printed and swallowed, so the SDK
                // callback still returns normally.
                e.printStackTrace();
            }
            Class<?> type = method.getReturnType();
            // Primitive return types get their default from a one-element array, so boolean yields
            // false and int yields 0, because returning null there would make the proxy throw;
            // void and object types get null.
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }

}
