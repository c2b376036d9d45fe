/*
 * Keeps the treasure countdown in a process-wide singleton. updateTreasure asks the server for the
 * remaining claim count and the wait time, then a java.util.Timer counts the wait down once per
 * second in the shared static TreasureInfo. getTitle, getMsg, hasGold and canGetGold read that
 * state for the UI, so their answers change as the timer ticks. startCount, stop and the timer
 * task lock the instance, so a task left over from a replaced timer cancels itself instead of
 * decrementing.
 */
package com.belderen.huigame.htgame.control;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CountdownControl {

    private static CountdownControl Instance;
    private static RequestQueue mRequestQueue;
    private static TreasureInfo mTreasureInfo = new TreasureInfo();
    private Timer mTimer;

    /**
     * Lazy and unsynchronized; the first call also sends the first server fetch.
     */
    public static CountdownControl getInstance() {
        if (Instance == null) {
            Instance=new CountdownControl();
            Instance.updateTreasure();
        }
        return Instance;
    }

    private CountdownControl() {
        // HTApplicationLike must be initialised before the first getInstance call.
        mRequestQueue = HTApplicationLike.getInstance().getRequestQueue();
    }

    public void updateTreasure() {
        // A logged-out user gets login=false and a stopped, zeroed countdown, and no request is
        // sent.
        if (!UserInfoUtil.checkLogin(HTApplicationLike.getInstance().getUserInfo())) {
            mTreasureInfo.login = false;
            stop();
            return;
        }
        mTreasureInfo.login = true;
        Request request = HTAppRequest.getTimeDao(HTApplicationLike.getInstance().getUserInfo().getUid(), new ImpListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject.has("data")) {
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        mTreasureInfo.time = data.getString("time");
                        mTreasureInfo.surplustime = data.getString("surplustimes");
                        // canNum is the remaining claim count that hasGold and canGetGold test.
                        mTreasureInfo.canNum= StringUtil.getInt(mTreasureInfo.surplustime);
                        handlerAction(mTreasureInfo.surplustime, mTreasureInfo.time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg) {}
        });
        mRequestQueue.add(request);
    }

    private void handlerAction(String surplustime, String time) {
        if (!StringUtil.isNumber(surplustime)) {
            return;
        }
        // With no claims left, no new countdown starts and second keeps whatever value it had.
        if (Integer.valueOf(surplustime) > 0) {
            startCount(time);
        }
    }

    private synchronized void startCount(String time) {
        if (!StringUtil.isNumber(time)) {
            return;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Restarts from the server's time: "300" gives 300 decrements before second reaches 0 and
        // the next tick stops the timer.
        mTreasureInfo.second = Integer.valueOf(time);//重置
        final Timer timer = new Timer();
        mTimer = timer;
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                synchronized (CountdownControl.this) {
                    // A task whose timer was replaced by a newer startCount cancels itself rather
                    // than touch second.
                    if (mTimer != timer) {
                        cancel();
                        return;
                    }
                    if (mTreasureInfo.second <= 0) {
                        stop();
                        return;
                    }
                    mTreasureInfo.second--;
                }
            }
        };
        // The first tick runs at once, so "300" shows 299 almost immediately.
        mTimer.schedule(timerTask, 0, 1000);
    }

    private synchronized void stop() {
        mTreasureInfo.second = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public String getTitle() {
        // Checked in order: logged out and claimable both give "可领取", no claims left beats a
        // running countdown, and otherwise StringUtil.getTime formats the remaining seconds.
        if (!mTreasureInfo.login) {
            return "可领取";
        }
        if (canGetGold()) {
            return "可领取";
        }
        if(!hasGold()){
            return "今日已领取完毕";
        }
        if (mTreasureInfo != null) {
            return StringUtil.getTime(mTreasureInfo.second);
        }
        return "";
    }

    public String getMsg() {
        if(!hasGold()){
            return "今日已经领取所有奖励,请明天再来";
        }
        if (mTreasureInfo.second > 0) {
            return "请再等待" + StringUtil.getTime(mTreasureInfo.second) + "分钟";
        }
        // Null when claims remain and the countdown is over, which is exactly when canGetGold is
        // true.
        return null;
    }

    public boolean hasGold(){
        return mTreasureInfo.canNum>0;
    }

    public boolean canGetGold() {
        // Claimable only with at least one claim left and the countdown at zero or below.
        return (mTreasureInfo.canNum>0)&&(mTreasureInfo.second <= 0);
    }

    /**
     * login starts as true until the first updateTreasure check sets it.
     */
    static class TreasureInfo {
        int canNum;
        boolean login=true;
        int second;
        String time;
        String surplustime;

        @Override
        public String toString() {
            return "TreasureInfo{" +
                    "canNum=" + canNum +
                    ", time='" + time + '\'' +
                    ", surplustime='" + surplustime + '\'' +
                    '}';
        }
    }

    public static final String TAG="CountdownControl";
}
