/*
 * Creates a full-screen interstitial ad object by class name and drives it reflectively. The
 * constructor initialises the shared SDK manager and has the inherited requestAd build the view
 * from nine typed arguments. showInstl calls the object's showInstl method and turns the result
 * into a boolean. setOnAdViewListener installs a dynamic proxy that forwards the ad's callbacks to
 * an AdViewInstlListener by method name. Both later methods act on the object kept by the
 * constructor.
 */
package com.belderen.huigame.htgame.sub.loader;

import android.app.Activity;
import android.content.Context;

import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewInstlListener;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 插屏广告, 全屏类型
 *
 */
public class InstlExchangeManager extends InitSDKManager {
    /**
     * 展示插屏广告的方法名
     */
    private final static String SHOWINSTL_METHOD_NAME = "showInstl";
    /**
     * 设置广告监听的方法名
     */
    private final static String SETONADVIEWLISTENER_METHOD_NAME = "setInstlAdListener";
    /**
     * Interstitial instance from requestAd, and the target of every later reflective call.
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
     * @param animation    //切换模式
     * @param sdkID        // appID
     * @param switchstatus // 关闭按钮开关
     */
    public InstlExchangeManager(Context activity, String huittongId, String placementID, int ad_width, int ad_height, int animation
            , String sdkID, boolean switchstatus) {


        InitSDKManager initSDKManager = getInstance();
        // The SDK manager must be initialised with the context and app ID before the ad object is
        // requested.
        initSDKManager.init(activity, huittongId);
        final String Ad_class_name = "com.belderen.huigame.htgame.sub.kyview.InstlAdView";
        // Fixed interval passed in the slot that the banner manager fills with its refresh time,
        // so callers cannot set it here.
        final int ad_interval = 7;
        Object[] params = new Object[]{activity, huittongId, placementID, ad_width, ad_height, animation, sdkID, ad_interval, switchstatus};
        // The argument layout matches the banner manager's, so animation travels as the sixth int
        // where the banner passes position, and the fixed interval travels as the eighth.
        Class[] classes = new Class[]{Context.class, String.class, String.class, int.class, int.class, int.class, String.class, int.class, boolean.class};
        object = requestAd(Ad_class_name, classes, params);

    }

    /**
     * 展示SDK广告
     *
     * @param activity
     */
    public boolean showInstl(Activity activity) {


        // A null result skips parsing and the method returns false.
        Object object_result = invoke(object, SHOWINSTL_METHOD_NAME, new Class[]{Activity.class}, new Object[]{activity});
        if (null != object_result) {
            try {
                // The result is parsed through its string form: a Boolean true or the text true in
                // any letter case gives true, and anything else gives false, so an Integer 1 gives
                // false.
                return Boolean.valueOf(String.valueOf(object_result));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return false;

    }


    /**
     * 实现广告监听
     *
     * @param instlListener //  回调
     */
    public void setOnAdViewListener(AdViewInstlListener instlListener) {

        try {
            // Same listener interface as the banner manager, resolved by name; if the lookup
            // fails, the exception is caught below and no listener is set.
            Class _interface = Class.forName("com.belderen.huigame.htgame.sub.interfaces.OnAdListener");

            Object invocationInstance = null;
            InvocationHandler invocationPostImp = new InstlInvocationImp(instlListener);
            // The proxy is defined in this class's loader, implements the interface and sends each
            // call to InstlInvocationImp; it is then handed to setInstlAdListener.
            invocationInstance = Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[]{_interface}, invocationPostImp);
            invoke(object, SETONADVIEWLISTENER_METHOD_NAME, new Class[]{_interface}, new Object[]{invocationInstance});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏回调
     */
    private class InstlInvocationImp implements InvocationHandler {
        private AdViewInstlListener instlListener;

        //  构造传入监听器
        public InstlInvocationImp(AdViewInstlListener instlListener) {
            this.instlListener = instlListener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Object methods on the proxy are answered by identity rather than forwarded, so
            // equals holds only for the same proxy.
            if (method.getDeclaringClass() == Object.class) {
                if ("equals".equals(method.getName())) {
                    return proxy == args[0];
                }
                if ("hashCode".equals(method.getName())) {
                    return System.identityHashCode(proxy);
                }
                if ("toString".equals(method.getName())) {
                    return proxy.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            // 按方法名分发回调
            try {
                // Each name is tested on its own; a callback name that matches none of them
                // reaches no listener and just returns a default.
                if ("onReceivedAd".equals(method.getName())) {
                    // 接收到广告

                    instlListener.onAdReceived();
                }

                // The failure text is taken from the second argument; if it is not a String, the
                // cast fails and is caught below.
                if ("onConnectFailed".equals(method.getName())) {
                    //没接收到广告
                    instlListener.onAdFailedReceived((String) args[1]);
                }
                if ("onAdClicked".equals(method.getName())) {
                    //广告被点击
                    instlListener.onAdClicked();
                }
                if ("onDisplayed".equals(method.getName())) {
                    //   广告被展示
                    instlListener.onAdDisplayed();
                }
                if ("onAdClose".equals(method.getName())) {
                    instlListener.onAdClosed();
                }

            } catch (Exception e) {
                // Listener exceptions are printed and swallowed, so the ad SDK's call returns
                // normally.
                e.printStackTrace();
            }
            Class<?> type = method.getReturnType();
            // Primitive return types get their zero value, for example false for boolean, since
            // null would make the proxy throw NullPointerException; void and reference types get
            // null.
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }


}
