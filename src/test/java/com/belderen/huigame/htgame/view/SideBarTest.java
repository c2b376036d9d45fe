package com.belderen.huigame.htgame.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The area screen jumps to the letter under the finger on its side bar (AreaActivity.initEvents). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SideBarTest {

    private static MotionEvent event(int action, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void reportsEachNewLetterUnderTheFingerAndShowsItUntilRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideBar sideBar = new SideBar(activity);
        TextView tip = new TextView(activity);
        tip.setVisibility(View.INVISIBLE);
        sideBar.setTextView(tip);
        sideBar.setIndexText(Arrays.asList("A", "B", "C", "D"));
        sideBar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        sideBar.layout(0, 0, 30, 400);

        List<String> letters = new ArrayList<>();
        sideBar.setOnTouchingLetterChangedListener(letters::add);

        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 250));   // slot 2: C
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 290));   // still C
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("C", tip.getText().toString());
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30));    // A
        sideBar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 30));

        assertEquals(Arrays.asList("C", "A"), letters);
        assertEquals(View.INVISIBLE, tip.getVisibility());
    }
}
