package com.belderen.huigame.htgame.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My BGT points, opened from the home menu entry; its gold-to-BGT button only shows the not-open tip. */
@RunWith(RobolectricTestRunner.class)
public class BGTActivityTest {
    @Test
    public void showsThePointsAndKeepsGoldToBgtClosed() {
        App.startLoggedIn();
        BGTActivity screen = App.open(BGTActivity.class, IntentCreator.createCommomIntent(
                ".activity.BGTActivity", "我的BGT", "", RuntimeEnvironment.getApplication()));
        TextView points = (TextView) screen.findViewById(R.id.tv_mybgt_gold);
        StandIn.idleUntil(() -> "0".equals(points.getText().toString()));
        assertEquals("10", ((TextView) screen.findViewById(R.id.tv_mygold2bgt)).getText().toString());

        screen.findViewById(R.id.btn_bgt2gold).performClick();
        assertEquals("暂未开通", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }
}
