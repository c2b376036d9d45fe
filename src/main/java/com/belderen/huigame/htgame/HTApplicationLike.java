/*
 * Sets up the application through a Tinker ApplicationLike delegate. Tinker is installed in every
 * process, but the ad and news SDKs, the shared Volley queue, the activity lifecycle callback and
 * the server parameter fetch run only in the main process. The current user lives in static
 * fields: updateAndSave writes it to shared preferences, and update hands it to each registered
 * ImpUserListener before refreshing CountdownControl. login replays credentials stored in the
 * "datas" preferences file and feeds the reply back through LoginHTListener into update. Pay
 * results reach the static OnPayListener on the main thread through notifyPayResult.
 */
package com.belderen.huigame.htgame;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.hjq.toast.ToastUtils;
import com.hubcloud.adhubsdk.AdHub;
import com.belderen.huigame.htgame.adview.AdViewUtils;
import com.belderen.huigame.htgame.control.CountdownControl;
import com.belderen.huigame.htgame.control.ImpUserListener;
import com.belderen.huigame.htgame.control.OnPayListener;
import com.belderen.huigame.htgame.http.BitmapCache;
import com.belderen.huigame.htgame.http.HTListener;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.OnRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.utils.MD5Util;
import com.belderen.huigame.htgame.utils.SharedpreferesUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.yidian.newssdk.NewsFeedsSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化HTGame游戏模块
 */
public class HTApplicationLike extends DefaultApplicationLike {
    public static final String APP_TAG = "HTSJ";
    private static final String TAG = "HTApplicationLike";
    private static final String SP_USER_FILE = "sdfwefaq";
    private static final String SP_USER_KEY = "ga4t4wgvt4aw3";
    /**
     * Shared by every request in the app. onCreate creates it only in the main process, so reading
     * this field directly can give null elsewhere, while getRequestQueue creates it on demand.
     */
    public static RequestQueue mRequestQueue;// 请求队列
    protected static   OnPayListener onPayListener;// 充值回调
    /**
     * Assigned only in onCreate after the main-process check, so getInstance returns null in other
     * processes and before onCreate runs.
     */
    private static HTApplicationLike _Instance;
    private static ImageLoader mImageLoader;// 图片请求加载类
    private static MyActivityLifecycle myActivityLifecycle;// activity 生命周期回调监听器
    /**
     * A HashSet, so registering the same listener twice keeps one entry and the notification order
     * is not defined; null is accepted here and skipped by update.
     */
    private static Set<ImpUserListener> mUserLinstener = new HashSet<>();
    /**
     * Starts as the default user rather than null, and each logout path puts a default user back
     * rather than null.
     */
    private static UserInfo mUserInfo = UserInfo.creaeteDefaultUserInfo();
    /**
     * Filled asynchronously by the init request, so getAPPParam returns null for a key until that
     * reply arrives, or if the server never sends that key.
     */
    private static Map<String, String> APP_PARAMS = new HashMap<>();
    private CountdownControl mCountdownControl;


    public HTApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
    }

    public static HTApplicationLike getInstance() {
        return _Instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the process check, so patch handling is set up in every process of the app
        // and not only the main one.
        TinkerInstaller.install(this);
        // 仅在主进程中初始化
        if (!isLocalAppProcess(getApplication().getPackageName())) {
            return;
        }
        disableAPIDialog();// 关闭隐藏API警告弹窗
        AdHub.initialize(getApplication(), "YOUR_ADHUB_APP_ID");
        AdViewUtils.init(getApplication());
        NewsFeedsSDK.Builder builder = new NewsFeedsSDK.Builder();
        builder.setAppId("YOUR_NEWSFEEDS_APP_ID")
                .setAppKey("YOUR_NEWSFEEDS_APP_KEY")
                .setContext(getApplication())
                .setDebugEnabled(false)
                .build();
        mRequestQueue = Volley.newRequestQueue(getApplication());
        ToastUtils.init(getApplication());

        // A policy from a fresh builder enables no checks, so installing it replaces the process
        // VM policy with an empty one.
        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder1.build());
        builder1.detectFileUriExposure();


        myActivityLifecycle = new MyActivityLifecycle();
        getApplication().registerActivityLifecycleCallbacks(myActivityLifecycle);
        _Instance = this;
        //初始化 appparam
        initAPPParams();

        // 初始化 时间倒计数 控制类
        mCountdownControl = CountdownControl.getInstance();

    }

    /**
     * Expects a reply shaped {"data":[{"name":..,"val":..}]} and copies each pair into APP_PARAMS.
     * A later entry with the same name overwrites an earlier one, so
     * [{"name":"a","val":"1"},{"name":"a","val":"2"}] leaves a=2. A JSONException stops the loop
     * at the bad entry but keeps the pairs already stored, and network errors leave the map
     * unchanged.
     */
    private void initAPPParams() {
        Request request = HTAppRequest.getAPPInit(new ImpListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.has("data")) {
                    try {
                        JSONArray datas = response.getJSONArray("data");
                        for (int i = 0, len = datas.length(); i < len; i++) {
                            JSONObject obj = datas.getJSONObject(i);
                            String key = obj.getString("name");
                            String value = obj.getString("val");
                            APP_PARAMS.put(key,value);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
        getRequestQueue().add(request);
    }


    /**
     * Creates the queue on demand when onCreate skipped setup, as outside the main process;
     * getmImageLoader and login both get their queue here.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplication());
        }
        return mRequestQueue;
    }

    // 获取图片加载类
    public ImageLoader getmImageLoader() {
        // Built once over the shared queue with a BitmapCache, so every caller shares one loader
        // and its cache.
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new BitmapCache(getApplication()));
        }
        return mImageLoader;
    }

    /**
     * 添加用户数据监听器
     */
    public void addUserInfoListener(ImpUserListener userListener) {
        mUserLinstener.add(userListener);
    }

    /**
     * 移除用户信息监听类
     */
    public void removeUserInfoListener(ImpUserListener userListener) {
        if (userListener == null) return;
        mUserLinstener.remove(userListener);
    }

    /**
     * 更新 存储用户数据
     */
    public void updateAndSave(UserInfo mUserInfo) {
        // A null argument means logout: it removes the saved user, clears the "datas" file that
        // login reads credentials from, and publishes a default user. A non-null user is saved
        // under SP_USER_KEY before it is published. The parameter shadows the static field, so
        // only update assigns the field.
        if (mUserInfo == null) {
            SharedpreferesUtil.clear(getApplication(), SP_USER_FILE, SP_USER_KEY);
            // clear login data
            SharedpreferesUtil.clear(getApplication(), "datas");
            mUserInfo = UserInfo.creaeteDefaultUserInfo();
        } else {
            SharedpreferesUtil.saveObjectr(getApplication(), SP_USER_FILE, SP_USER_KEY, mUserInfo);
        }
        update(mUserInfo);
    }

    /**
     * Sets the in-memory user without persisting it and calls each non-null listener synchronously
     * on the calling thread, then refreshes CountdownControl. Login replies take this path, so
     * they are not written to SP_USER_FILE.
     */
    private void update(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
        for (ImpUserListener l :
                mUserLinstener) {
            if (l != null) l.onUserInfoUpdate(this.mUserInfo);
        }
        mCountdownControl.updateTreasure();
    }

    /**
     * 执行更新操作
     */
    public void update() {
        // Persists and rebroadcasts whatever object getUserInfo currently returns.
        updateAndSave(mUserInfo);
    }


    // 获取用户信息
    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Finds this pid among the running processes and compares that process's name with the given
     * name, which onCreate passes as the package name. Returns false when the list is null or the
     * pid is missing, and onCreate then skips all SDK setup.
     */
    private boolean isLocalAppProcess(String processName) {
        int myPid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo myProcess = null;
        if (runningAppProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
                if (runningAppProcessInfo.pid == myPid) {
                    myProcess = runningAppProcessInfo;
                    break;
                }
            }
        }
        if (myProcess == null)
            return false;
        return myProcess.processName.equals(processName);
    }

    public static String getAPPParam(String key) {
        return APP_PARAMS.get(key);
    }

    /**
     * Returns the value previously stored under the key, or null if there was none.
     */
    public static String putAPPParam(String key,String paramVaild) {
        return APP_PARAMS.put(key,paramVaild);
    }
    /**
     * Reflectively sets ActivityThread.mHiddenApiWarningShown to true, so the system treats the
     * hidden-API warning dialog as already shown. If the class or field is absent on the running
     * Android version, the exception is printed and startup continues.
     */
    private void disableAPIDialog() {
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True only in the build flavor named robot.
     */
    public static boolean isRobot(){
        return BuildConfig.FLAVOR.equals("robot");
    }
    public static boolean isShua(){
        if(BuildConfig.FLAVOR.equals("robot")){
            return false;
        }else{
            return false;
        }
    }
    // 获取充值回调
    public static OnPayListener getOnPayListener() {
        return onPayListener;
    }

    public static void setOnPayListener(OnPayListener onPayListener) {
        HTApplicationLike.onPayListener = onPayListener;
    }

    /**
     * Posts to the main looper, so the listener runs on the UI thread whatever thread reports the
     * result. The listener is read when the post runs, so a listener cleared in between gets
     * nothing.
     */
    public static void notifyPayResult(int code,String msg){
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onPayListener != null) {
                onPayListener.onPayResult(code,msg);
            }
        });
    }

    // 登录
    public void login() {


        OnJsonObjectRequestListener listener = new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject obj) {
                // A null UserInfo from the reply leaves the current user unchanged.
                UserInfo userInfo = UserInfo.createUserInfoByJSON(obj);
                if (userInfo != null) {
                    HTApplicationLike.this.update(userInfo);
                }
            }
        };
        // Stored values go through MD5Util.decryptPassword. A valid login_wx value takes priority;
        // login_iser with login_ps is used only when login_wx is not valid per StringUtil.isVaild.
        // When neither is valid, no request is sent.
        String decryWX = MD5Util.decryptPassword(SharedpreferesUtil.getValue(getApplication(), "datas", "login_wx"));
        if (StringUtil.isVaild(decryWX)) {
            Request request = HTAppRequest.loginWX(decryWX, new LoginHTListener(listener));
            getRequestQueue().add(request);
        } else {
            String decryIser = MD5Util.decryptPassword(SharedpreferesUtil.getValue(getApplication(), "datas", "login_iser"));
            String decryPs = MD5Util.decryptPassword(SharedpreferesUtil.getValue(getApplication(), "datas", "login_ps"));
            if (StringUtil.isVaild(decryIser)) {
                Request request = HTAppRequest.login(decryIser, decryPs, new LoginHTListener(listener));
                getRequestQueue().add(request);
            }
        }
    }

    /**
     * Turns the raw reply text into a JSONObject for HTListener; text that does not parse becomes
     * an empty object rather than an exception.
     */
    class LoginHTListener extends HTListener<JSONObject> {


        public LoginHTListener(OnRequestListener onRequestListener) {
            super(onRequestListener);
        }

        @Override
        protected JSONObject createDefault() {
            return new JSONObject();
        }

        @Override
        protected JSONObject createObject(String result) {
            try {
                return new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return createDefault();
            }
        }

        @Override
        public void onStatus(String status, String msg, String score_order) {
            // Each status message is shown as a toast. Status "2" also resets the in-memory user
            // to the default and clears the "datas" file, so the next login call sends nothing.
            ToastUtils.show(msg);
            if ("2".equals(status)) {
                HTApplicationLike.this.update(UserInfo.creaeteDefaultUserInfo());
                SharedpreferesUtil.clear(HTApplicationLike.this.getApplication(), "datas");
            }
        }
    }
}
