/*
 * Singleton that totals the seconds spent in the whole app, in news and game activities and in
 * MainActivity's novel fragment, and reports them to the server in whole minutes. Activity
 * lifecycle hooks call startNewPage and stopNewPage, which time news and game activities with
 * TimeCounter instances. updateMainPage pulls fragment times from MainActivity. onApplicationStart
 * and onApplicationStop time the app as a whole. Each report sends floor(seconds / 60) minutes and
 * keeps the leftover seconds for the next report. Reports need a current user from
 * HTApplicationLike for the uid.
 */
package com.belderen.huigame.htgame.helper;

import android.app.Activity;

import com.android.volley.Request;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.http.ImpDefaultListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.DateUtil;
import com.belderen.huigame.htgame.utils.LogUtil;

import java.util.Date;

public class TimeHelper {
    public static final String TAG = "TimeHelper";
    public static final String LOG = "TimeHelperRun";
    /**
     * Compared against Activity.getLocalClassName, which is relative to the app package. News is
     * matched by prefix; game and main are matched exactly.
     */
    private static final String NEWS_ACTIVITY_NAME = "com.yidian.newssdk.core.detail";
    private static final String GAME_ACTIVITY_NAME = "activity.WebGameActivity";
    private static final String MAIN_ACTIVITY_NAME = "activity.MainActivity";

    private static TimeHelper Instance;
    private static Date mStartDate;
    private final TimeCounter newTimeCounter = new TimeCounter();
    private final TimeCounter gameCounter = new TimeCounter();

    /**
     * Carries the leftover seconds, under a minute, from one onApplicationStop to the next.
     */
    private long appTime = 0L;
    /**
     * These category totals are in seconds, not counts.
     */
    private int newTimes = 0;
    private int novelTimes = 0;
    private int gameTimes = 0;

    private TimeHelper() {
    }

    public static TimeHelper getInstance() {
        if (Instance == null) {
            Instance = new TimeHelper();
        }
        return Instance;
    }

    public TimeCounter getNewTimeCounter() {
        return newTimeCounter;
    }

    public void onApplicationStart() {
        mStartDate = new Date();
        LogUtil.i(TAG, "======>程序开始运行了" + DateUtil.getDefaultDateStr(mStartDate));
    }

    public void onApplicationStop() {
        String uid = HTApplicationLike.getInstance().getUserInfo().getUid();
        Date endDate = new Date();
        // mStartDate is not reset here, so onApplicationStart must run again before the next stop.
        // Example: 150 s gives 2 minutes sent and 30 s kept; under 60 s nothing is sent and all
        // the seconds carry over.
        appTime += (endDate.getTime() - mStartDate.getTime()) / 1000;
        int minute = (int) (appTime / 60);

        LogUtil.i(TAG, "======>程序运行了:" + minute);
        if (minute > 0) {
            appTime -= minute * 60;
            //send http minute
            Request request = HTAppRequest.appOnline(minute, uid, new ImpDefaultListener());
            HTApplicationLike.getInstance().getRequestQueue().add(request);
        }

    }

    /**
     * Index 1 is news time and index 2 is novel time; index 0 is ignored here, and the array needs
     * at least three entries.
     */
    public void addFragmentTimes(int[] times) {
        addNewTimes(times[1]);
        addNovelTimes(times[2]);
    }

    public void addNewTimes(int time) {
        newTimes += time;
        updateLog();
    }

    private void addNovelTimes(int time) {
        novelTimes += time;
        updateLog();
    }

    private void addGameTimes(int time) {
        gameTimes += time;
        updateLog();
    }

    private void updateNewsTime(String uid) {
        if (newTimes < 60)
            return;
        // Example: 130 s sends 2 minutes and leaves 10 s for the next flush.
        int minute = newTimes / 60;
        Request request = HTAppRequest.InfoOnline(minute, uid, new ImpDefaultListener());
        HTApplicationLike.getInstance().getRequestQueue().add(request);
        newTimes -= minute * 60;
    }

    private void updateNovelTime(String uid) {
        if (novelTimes < 60)
            return;
        int minute = novelTimes / 60;
        Request request = HTAppRequest.FictionOnline(minute, uid, new ImpDefaultListener());
        HTApplicationLike.getInstance().getRequestQueue().add(request);
        novelTimes -= minute * 60;
    }

    private void updateGameTime(String uid) {
        if (gameTimes < 60)
            return;
        int minute = gameTimes / 60;
        Request request = HTAppRequest.H5Online(minute, uid, new ImpDefaultListener());
        HTApplicationLike.getInstance().getRequestQueue().add(request);
        gameTimes -= minute * 60;
    }

    public void updatePageTime() {
        // The uid is read on every call, so time is reported for whichever user is current at
        // flush time.
        String uid = HTApplicationLike.getInstance().getUserInfo().getUid();
        updateNewsTime(uid);
        updateNovelTime(uid);
        updateGameTime(uid);
    }

    private void updateLog() {
        LogUtil.i(TAG, "!!!!!!!!!!!!!!!!!!!!!!!newsTime:" + newTimes + "  novelTime:" + novelTimes + "   gametime:" + gameTimes + "  totalTime:" + appTime);
    }

    public void startNewPage(Activity activity) {
        if (activity.getLocalClassName().startsWith(NEWS_ACTIVITY_NAME))
            getNewTimeCounter().startTime();
        else if (activity.getLocalClassName().equals(GAME_ACTIVITY_NAME))
            gameCounter.startTime();
    }

    public void stopNewPage(Activity activity) {
        if (activity.getLocalClassName().startsWith(NEWS_ACTIVITY_NAME))
            addNewTimes((int) getNewTimeCounter().pauseTime());
        else if (activity.getLocalClassName().equals(GAME_ACTIVITY_NAME))
            addGameTimes((int) gameCounter.pauseTime());
        // Runs for every activity, even one matching neither name, so novel time added earlier by
        // updateMainPage is also flushed here.
        updatePageTime();
    }

    public void updateMainPage(Activity activity) {
        // The cast below is guarded by the class-name match.
        if (MAIN_ACTIVITY_NAME.equals(activity.getLocalClassName())) {
            MainActivity ma = (MainActivity) activity;
            if (ma != null) {
                int[] times = ma.getFragmentTime();
                LogUtil.i(TAG, "主页进入后台" + times[1] + "             " + times[2]);
                // Fragment time is only added here; it is sent on the next updatePageTime call.
                addFragmentTimes(times);
            }
        }
    }

}
