/*
 * Runs a one-minute CountDownTimer that reports a falling counter to a tick listener each second
 * and enables the view again when it finishes. The default tick listener sends "(n秒)" through
 * mHandler into the view, and the default finish listener does nothing; both can be replaced. The
 * timer is cancelled if the view is detached from its window.
 */
package com.belderen.huigame.htgame.helper;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public class CountDownHelper {

    private TextView mView;
    /**
     * Applies only messages with what 233 and a String payload, which are the ones sendTextMsg
     * sends. All other messages are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 233) {
                if (msg.obj instanceof String) {
                    setText((String) msg.obj);
                }
            }
        }
    };
    private boolean needEnable = true;
    /**
     * second is the first value reported. num is the running counter, which each start resets from
     * second.
     */
    private int second = 59;
    private int num = second;

    public CountDownHelper(TextView view) {
        mView = view;
    }

    public void startCountDown() {
        num = second;
        // The timer always lasts 60 seconds with 1-second ticks, whatever second holds. With the
        // default 59, the ticks report 59, then 58, and so on; num is lowered after each report.
        final CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mOnTickListener.onTick(num);
                num--;
            }

            @Override
            public void onFinish() {
                mView.setEnabled(true);
                mOnFinishListener.onFinish();
            }
        };
        // Each start adds its own listener. On detach, that listener cancels this start's timer
        // and then removes itself, so a detached view gets no further ticks or finish call.
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                timer.cancel();
                v.removeOnAttachStateChangeListener(this);
            }
        });
        // With needEnable false, the view stays enabled during the countdown, and onFinish still
        // calls setEnabled(true).
        if (needEnable)
            mView.setEnabled(false);
        timer.start();
    }

    private void sendTextMsg(String msgStr) {
        Message msg = new Message();
        msg.what = 233;
        msg.obj = msgStr;
        mHandler.sendMessage(msg);
    }

    private void setText(String str) {
        mView.setText(str);
    }

    public TextView getmView() {
        return mView;
    }

    public boolean isNeedEnable() {
        return needEnable;
    }

    public int getSecond() {
        return second;
    }

    public int getNum() {
        return num;
    }

    public void setNeedEnable(boolean needEnable) {
        this.needEnable = needEnable;
    }

    /**
     * Takes effect at the next startCountDown, which copies it into num. It does not change the
     * 60-second duration.
     */
    public void setSecond(int second) {
        this.second = second;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setmOnTickListener(OnTickListener mOnTickListener) {
        this.mOnTickListener = mOnTickListener;
    }

    public void setmOnFinishListener(OnFinishListener mOnFinishListener) {
        this.mOnFinishListener = mOnFinishListener;
    }

    public OnTickListener getmOnTickListener() {

        return mOnTickListener;
    }

    public OnFinishListener getmOnFinishListener() {
        return mOnFinishListener;
    }

    private OnTickListener mOnTickListener = new OnDefaultTickListener();
    private OnFinishListener mOnFinishListener = new OnDefaultFinishListener();


    public interface OnTickListener {
        void onTick(int num);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public class OnDefaultTickListener implements OnTickListener {
        @Override
        public void onTick(int num) {
            sendTextMsg("(" + num + "秒)");
        }
    }

    public class OnDefaultFinishListener implements OnFinishListener {
        @Override
        public void onFinish() {

        }
    }
}
