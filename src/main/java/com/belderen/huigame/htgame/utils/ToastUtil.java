/*
 * Shows a centred custom toast and can keep it on screen for a set time. show() displays it once;
 * show(int) starts a TimeCount countdown plus a loop that re-shows the toast every millisecond
 * through mHandler until canceled turns true. hide() sets that flag and cancels the countdown, and
 * the countdown's onFinish calls hide(), so the loop ends by itself when time runs out.
 */
package com.belderen.huigame.htgame.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belderen.huigame.htgame.R;

public class ToastUtil
{
    private Toast mToast;
    private TextView mTextView;
    /**
     * Built without a looper argument, so it posts to the looper of the thread that creates this
     * object; construction must happen on such a thread, normally the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * True while no timed display runs; show(int) does nothing until it is true again.
     */
    private boolean canceled = true;
    private TimeCount timeCount;

    public ToastUtil(Context context,int layoutId,String msg)
    {
        // The layout must contain a TextView with id toast_msg, whose height is then fixed at
        // 60dp.
        View toastView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,ScreenUtil.dip2px(context,60));
        mTextView = (TextView) toastView.findViewById(R.id.toast_msg);
        mTextView.setLayoutParams(ll);
        mTextView.setText(msg);
        if(mToast == null)
        {
            mToast = new Toast(context);
        }
        mToast.setGravity(Gravity.CENTER,0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(toastView);
    }

    public void show()
    {
        mToast.show();
    }

    public void show(int time)
    {
        if (canceled)
        {
            // time is in milliseconds, e.g. 3000 keeps the toast up about three seconds; the 1000
            // ms ticks do nothing.
            timeCount = new TimeCount(time,1000);
            timeCount.start();
            canceled = false;
            this.showUntilCancel();
        }
    }

    public void hide()
    {
        if(mToast != null)
        {
            mToast.cancel();
        }
        if(timeCount != null)
        {
            timeCount.cancel();
        }
        canceled = true;
    }

    private void showUntilCancel()
    {
        // Checked on each posted run, so hide() ends the loop at the next pass.
        if (canceled)
        {
            return;
        }

        mToast.show();
        mHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                Log.i("ToastUtil","Toast showUntilCancel...");
                showUntilCancel();
            }
        }, 1L);
    }

    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {// 计时完毕时触发
            hide();
        }

        @Override
        public void onTick(long millisUntilFinished)
        {

        }
    }
}
