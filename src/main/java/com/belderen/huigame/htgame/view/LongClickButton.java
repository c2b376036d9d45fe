package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A button that, once long-pressed, calls its repeat listener every REPEAT_INTERVAL ms until it is
 * released. A long press that repeats does not also count as a click.
 */
public class LongClickButton extends Button {

    private static final long REPEAT_INTERVAL = 100;

    private LongClickRepeatListener repeatListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean repeating = false;

    private final Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            if (repeating && repeatListener != null) {
                repeatListener.repeatAction();
                handler.postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    public LongClickButton(Context context) {
        this(context, null);
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LongClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(v -> {
            if (repeatListener == null) {
                return false;
            }
            repeating = true;
            handler.post(repeatTask);
            return true;
        });
    }

    public void setLongClickRepeatListener(LongClickRepeatListener listener) {
        this.repeatListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopRepeat();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRepeat();
        super.onDetachedFromWindow();
    }

    private void stopRepeat() {
        repeating = false;
        handler.removeCallbacks(repeatTask);
    }

    public interface LongClickRepeatListener {
        void repeatAction();
    }
}
