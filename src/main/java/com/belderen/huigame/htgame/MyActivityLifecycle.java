/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped, and drives login and usage timing from that count. The first start from a count of zero
 * calls HTApplicationLike login and starts the application timer on the shared TimeHelper
 * instance. Each resume opens page timing for that activity, and each stop updates and closes it.
 * When the count falls back to zero the app is treated as backgrounded, and the application timer
 * is stopped only for a logged-in user.
 */
package com.belderen.huigame.htgame;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.belderen.huigame.htgame.helper.TimeHelper;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;

public class MyActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "MyActivityLifecycle";
    /**
     * Goes up in onActivityStarted and down in onActivityStopped; for example A starts (1), B
     * starts over it (2), A stops (1), B stops (0), and only that last stop counts as going to the
     * background.
     */
    private int num = 0;//count how many activity start
    private TimeHelper mTimeHelp;

    public MyActivityLifecycle() {
        mTimeHelp = TimeHelper.getInstance();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtil.e(TAG, "======>onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A zero count means no activity is visible, so this runs on first launch and again each
        // time the app returns from the background, and login is called every time.
        if (num == 0) { // the first activity start,excute
            LogUtil.e(activity.getLocalClassName() + "login");
            HTApplicationLike.getInstance().login();
            mTimeHelp.onApplicationStart();
        }
        num++;
        LogUtil.e(activity.getLocalClassName() + "======>onActivityStarted" + num);
    }


    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.e(TAG, "======>onActivityResumed");
        mTimeHelp.startNewPage(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.e( "======>onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        num--;
        LogUtil.e(TAG, "======>onActivityStopped" + activity.getLocalClassName() + " " + num);
        // Page timing is updated and closed for every stopped activity before the zero check, so
        // the last page is already closed when onApplicationStop runs.
        mTimeHelp.updateMainPage(activity);
        mTimeHelp.stopNewPage(activity);
        if (num == 0) { // >>>>>>>>>>>>>>>>>>>>>>>>>>> 后台了。。
            LogUtil.i(TAG, "App进入后台了");
            onApplicationStop();
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.e( "======>onActivityDestroyed");

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtil.e( "======>onActivitySaveInstanceState");

    }


    private void onApplicationStop() {
        // Returns without touching the timer when the user is not logged in; the start side in
        // onActivityStarted has no such check.
        if (!UserInfoUtil.checkLogin(HTApplicationLike.getInstance().getUserInfo())) {
            return;
        }
        mTimeHelp.onApplicationStop();
        mTimeHelp.updatePageTime();
    }
}
