/*
 * Detects single taps on an ad container and reports each one, with its triggering event, to the
 * OnNativeAdvClickLisntener set on it. Touch events are fed to a GestureDetector from both
 * onInterceptTouchEvent and onTouchEvent, so taps are seen whether or not a child handles them.
 */
package com.belderen.huigame.htgame.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NativeRelativeLayout extends RelativeLayout {

    private GestureDetector mGestureDetector = new GestureDetector(new SimpleGestureListener());
    OnNativeAdvClickLisntener onNativeAdvClickLisntener;

    public NativeRelativeLayout(Context context) {
        super(context);
    }

    public NativeRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every event passing through here is fed to the detector, including events headed for a
        // child. Interception is left to the default, so children still receive their events.
        mGestureDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached when no child took the touch; the down was already fed to the detector above,
        // and claiming it while a listener is set lets the rest of the gesture arrive here.
        boolean isDown = event.getActionMasked() == MotionEvent.ACTION_DOWN;
        if (!isDown) {
            // Only events after the down are fed here, so each event reaches the detector once.
            mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event) || (isDown && onNativeAdvClickLisntener != null);
    }

    public void setOnNativeAdvClickLisntener(OnNativeAdvClickLisntener lisntener){
        onNativeAdvClickLisntener = lisntener;
    }



    private class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * 传接口进来 返回点值
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // The listener receives this layout and the up event. Returning false leaves the tap
            // unconsumed by the detector.
            if(onNativeAdvClickLisntener != null){
                onNativeAdvClickLisntener.onClick(NativeRelativeLayout.this,event);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }


}
