package com.belderen.huigame.htgame.standin;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Host part for tests. On a device every start of the app is a new process with fresh static
 * fields; Robolectric runs every test's Application in one JVM. After each test this clears the
 * static singletons a new process would not have: Tinker's installed instance (it refuses a second
 * install), the app's request queue (stopped), user, listeners and parameters, the chest countdown, the time counter,
 * the video ad manager (it keeps the first Application it was given) and the stand-in WeChat app; and the Alipay
 * stand-ins' next answers a test set and did not use, so none pays or authorises another test's call.
 */
public class NewProcessReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        try {
            ClassLoader loader = getClass().getClassLoader();
            Class<?> tinker = Class.forName("com.tencent.tinker.lib.tinker.Tinker", false, loader);
            ReflectionHelpers.setStaticField(tinker, "sInstance", null);
            ReflectionHelpers.setStaticField(tinker, "sInstalled", false);
            Class<?> app = Class.forName("com.belderen.huigame.htgame.HTApplicationLike", false, loader);
            Class<?> userInfo = Class.forName("com.belderen.huigame.htgame.model.UserInfo", false, loader);
            // The old process's request queue ends with it: its threads no longer deliver answers, and
            // an answer still on its way is cancelled (it would reach the next test's main looper).
            Object queue = ReflectionHelpers.getStaticField(app, "mRequestQueue");
            if (queue != null) {
                Class<?> filter = Class.forName("com.android.volley.RequestQueue$RequestFilter", false, loader);
                Object all = Proxy.newProxyInstance(loader, new Class<?>[]{filter}, (proxy, method, args) -> true);
                ReflectionHelpers.callInstanceMethod(queue, "cancelAll", ReflectionHelpers.ClassParameter.from(filter, all));
                ReflectionHelpers.callInstanceMethod(queue, "stop");
                ReflectionHelpers.setStaticField(app, "mRequestQueue", null);
            }
            ReflectionHelpers.setStaticField(app, "mUserInfo",
                    ReflectionHelpers.callStaticMethod(userInfo, "creaeteDefaultUserInfo"));
            ReflectionHelpers.setStaticField(app, "mUserLinstener", new HashSet<>());
            ReflectionHelpers.setStaticField(app, "APP_PARAMS", new HashMap<>());
            ReflectionHelpers.setStaticField(
                    Class.forName("com.belderen.huigame.htgame.control.CountdownControl", false, loader), "Instance", null);
            ReflectionHelpers.setStaticField(
                    Class.forName("com.belderen.huigame.htgame.helper.TimeHelper", false, loader), "Instance", null);
            ReflectionHelpers.setStaticField(
                    Class.forName("com.belderen.huigame.htgame.manager.AdViewVideoManager", false, loader), "mInstance", null);
            ReflectionHelpers.setStaticField(Class.forName("com.alipay.sdk.app.PayTask", false, loader), "sNextResultStatus", null);
            Class<?> authTask = Class.forName("com.alipay.sdk.app.AuthTask", false, loader);
            ReflectionHelpers.setStaticField(authTask, "sNextResultStatus", null);
            ReflectionHelpers.setStaticField(authTask, "sNextResult", null);
            ReflectionHelpers.callStaticMethod(Class.forName("com.belderen.huigame.htgame.standin.WeChat", false, loader), "reset");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
