package com.belderen.huigame.htgame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Holding a +/- button of a quantity counter (NumCounter) keeps stepping until it is released. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LongClickButtonTest {

    @Test
    public void holdingRepeatsUntilReleaseAndIsNotAlsoAClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LongClickButton button = new LongClickButton(activity);
        activity.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();

        AtomicInteger repeats = new AtomicInteger();
        AtomicInteger clicks = new AtomicInteger();
        button.setOnClickListener(v -> clicks.incrementAndGet());
        button.setLongClickRepeatListener(repeats::incrementAndGet);

        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 450));
        int whileHeld = repeats.get();
        assertTrue("repeats while held: " + whileHeld, whileHeld >= 4);

        long up = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(whileHeld, repeats.get());
        assertEquals(0, clicks.get());
    }
}
