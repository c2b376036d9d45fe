/*
 * Measures elapsed time in whole seconds from the last startTime call, so startTime must run
 * before pauseTime or getTime. pauseTime adds the elapsed seconds to a running total without
 * resetting the start, while getTime only reads them. Division truncates, so 2.9 seconds counts as
 * 2.
 */
package com.belderen.huigame.htgame.helper;

import com.belderen.huigame.htgame.utils.DateUtil;
import com.belderen.huigame.htgame.utils.LogUtil;

import java.util.Date;

/**
 * 简单计时器
 */
public class TimeCounter {

    private long totalSecond = 0;
    private Date mstartdate;

    public void startTime() {
        mstartdate = new Date();
        LogUtil.i(TimeHelper.TAG, "startTime:" + DateUtil.getDefaultDateStr(mstartdate));
    }

    public long pauseTime() {
        Date pauseData = new Date();
        long time = (pauseData.getTime() - mstartdate.getTime()) / 1000;
        totalSecond += time;
        LogUtil.i(TimeHelper.TAG, "pauseTime:" + DateUtil.getDefaultDateStr(pauseData) +
                "             " + time);
        return time;
    }

    public long getTime() {
        Date endDate = new Date();
        return (endDate.getTime() - mstartdate.getTime()) / 1000;
    }
}
