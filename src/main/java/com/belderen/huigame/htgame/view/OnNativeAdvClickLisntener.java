package com.belderen.huigame.htgame.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of a single tap on a NativeRelativeLayout, with the tap's event.
 */
public interface OnNativeAdvClickLisntener {
    void onClick(View v, MotionEvent event);
}
