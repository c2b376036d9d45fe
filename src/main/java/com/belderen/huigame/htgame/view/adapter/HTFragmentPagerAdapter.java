/*
 * Serves a list of fragments to a ViewPager and tracks how long the user stays on each page. When
 * setPrimaryItem reports a new page, the seconds since the last change are credited to the page
 * being left and pushed to TimeHelper. Ads are then loaded on the new page and stopped on the
 * others. A Timer started by initTimeRecord checks every 30 seconds whether any page has reached
 * the configured minutes, and if so calls OnPageTimeListner. initTimeRecord must run before the
 * first page change or stopTimeRecord, since both read the start time and the arrays it creates.
 */
package com.belderen.huigame.htgame.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.control.ImpAdvListener;
import com.belderen.huigame.htgame.fragment.BaseFragment;
import com.belderen.huigame.htgame.helper.TimeHelper;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.belderen.huigame.htgame.utils.StringUtil;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HTFragmentPagerAdapter extends FragmentPagerAdapter {
    private Date mStartDate;
    private List<Fragment> mList;
    private Timer mTimer;
    private OnPageTimeListner onPageTimeListner;
    private boolean[] advFlag = new boolean[]{false, false, false, false, false};
    private int currentPosition = 0;
    /**
     * Per-page seconds accumulated toward the timeout; shared with the Timer thread and guarded by
     * synchronizing on this adapter.
     */
    private int[] TimeAdv;
    /**
     * Per-page seconds for the latest addTime call only; addTime replaces it with a zeroed array
     * after handing it to TimeHelper.
     */
    private int[] TimeCounter;
    private Fragment mCurrentFragment;
    /**
     * Minutes of viewing after which a page triggers onPageTimeOut; 5 by default, replaced by the
     * app parameter read_zxxs_intervaltime when that is numeric.
     */
    private int intervaltime =5;
    public HTFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        String intervaltimeStr = HTApplicationLike.getAPPParam("read_zxxs_intervaltime");
        if (StringUtil.isNumber(intervaltimeStr)){
            intervaltime = Integer.valueOf(intervaltimeStr);
        }
        mList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (mList == null) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }
    @Override
    public void setPrimaryItem(final ViewGroup container, int position, final Object object) {
        //重要方法，用于判断当前选中的下标
        changePage(position);
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }
    public Fragment getCurrentFragment(){
        return mCurrentFragment;
    }
    public void initTimeRecord() {
        if (mList == null || mList.size() == 0) {
            return;
        }
        startTask();
        TimeAdv = new int[mList.size()];
        TimeCounter = new int[mList.size()];
        mStartDate = new Date();
    }

    TimeHelper mTimeHelper = TimeHelper.getInstance();

    private void changePage(int position) {
        if (currentPosition == position) {
            return;
        }
        // Time is credited to the page being left before currentPosition moves. For example, 95
        // seconds on page 0 before swiping to page 1 adds 95 to slot 0 and restarts the clock.
        if (currentPosition != -1) {
            Date endDate = new Date();
            int second = (int) ((endDate.getTime() - mStartDate.getTime()) / 1000);
            mStartDate = endDate;
            addTime(second, currentPosition);
        }
        //此处timeHelper 公共数据的更新
        mTimeHelper.updatePageTime();
        changeAdv(position);
        firstAdv(position);
        currentPosition = position;
    }

    private void changeAdv(int position) {
        for (int i = 0; i < mList.size(); i++) {
            Fragment mFragment = mList.get(i);
            // Only fragments implementing ImpAdvListener take part; the selected one loads its ad
            // and every other one stops.
            if (mFragment instanceof ImpAdvListener) {
                if (i == position) {
                    ((ImpAdvListener) mFragment).loadAdv();
                } else {
                    ((ImpAdvListener) mFragment).stopAdv();
                }
            }
        }
    }

    private void firstAdv(int position) {
        if (advFlag[position]) {
            onPageTimeListner.onPageTimeOut(currentPosition, position);
            advFlag[position] = false;
        }
    }

    public void stopAllAdv() {
        for (int i = 0; i < mList.size(); i++) {
            Fragment mFragment = mList.get(i);
            if (mFragment instanceof BaseFragment) {
                ((BaseFragment) mFragment).stopAdv();
            }
        }
    }
    public void restartAdv(){
        if (mList.get(currentPosition) instanceof BaseFragment){
            ((BaseFragment) mList.get(currentPosition)).loadAdv();
        }
    }

    public int[] stopTimeRecord() {
        Date endDate = new Date();
        int second = (int) ((endDate.getTime() - mStartDate.getTime()) / 1000);
        addTime(second, currentPosition);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        return TimeCounter;
    }

    private void addTime(int timeSecond, int position) {
        log("addTime position:" + position + "   add " + timeSecond);
        // Only TimeAdv is locked, because the timer task reads and resets it from another thread.
        synchronized (this) {
            TimeAdv[position] += timeSecond;
        }
        TimeCounter[position] += timeSecond;
        mTimeHelper.addFragmentTimes(TimeCounter);
        TimeCounter = new int[TimeCounter.length];
    }

    private void startTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (HTFragmentPagerAdapter.this) {
                for (int i = 0; i < TimeAdv.length; i++) {
                    int time = TimeAdv[i];
                    // Seconds are compared in whole minutes: with intervaltime 5, 299 seconds
                    // gives 4 and waits, while 300 gives 5 and fires. The slot is reset only when
                    // a listener is set, so without one the seconds keep accumulating. The
                    // listener runs on the Timer thread while the lock is held.
                    if (time / 60 >= intervaltime) {
                        if (onPageTimeListner != null) {
                            TimeAdv[i] = 0;
                            onPageTimeListner.onPageTimeOut(currentPosition, i);
                        }
                    }
                }
                }
            }
        };
        mTimer.schedule(timerTask, 1000 * 30, 1000 * 30);
    }

    private void log(String out) {
        LogUtil.i("TimeHelper", out);
    }

    public void setOnPageTimeListner(OnPageTimeListner onPageTimeListner) {
        this.onPageTimeListner = onPageTimeListner;
    }

    public interface OnPageTimeListner {
        void onPageTimeOut(int currentPosition, int nextPosition);
    }
}
