// Stand-in for the AdView ad network's InitSDKManager (not served here): keeps the app id and
// builds / calls the network's classes by name, as the exchange loaders ask it to.
package com.belderen.huigame.htgame.sub.loader;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class InitSDKManager {
    private static final String TAG = "InitSDKManager";
    private static InitSDKManager instance;

    protected Context context;
    protected String appId;

    public static synchronized InitSDKManager getInstance() {
        if (instance == null) {
            instance = new InitSDKManager();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * Builds className with the constructor of the given parameter types; null if there is none.
     */
    public Object requestAd(String className, Class[] types, Object[] args) {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (Exception e) {
            Log.w(TAG, "requestAd " + className + ": " + e);
            return null;
        }
    }

    /**
     * Calls a public method on target; null if target is null or the call fails.
     */
    public Object invoke(Object target, String methodName, Class[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getMethod(methodName, types);
            return method.invoke(target, args);
        } catch (Exception e) {
            Log.w(TAG, "invoke " + methodName + ": " + e);
            return null;
        }
    }
}
