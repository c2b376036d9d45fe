package com.belderen.huigame.htgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** G9 my BGT points, opened from the home menu entry; its gold-to-BGT button only shows the not-open tip. */
@RunWith(RobolectricTestRunner.class)
public class BGTActivityTest {
    @Test
    public void showsThePointsAndKeepsGoldToBgtClosed() {
        State.Account account = App.startLoggedIn();
        BGTActivity screen = App.open(BGTActivity.class, IntentCreator.createCommomIntent(
                ".activity.BGTActivity", "我的BGT", "", RuntimeEnvironment.getApplication()));
        TextView points = (TextView) screen.findViewById(R.id.tv_mybgt_gold);
        StandIn.idleUntil(() -> "0".equals(points.getText().toString()));
        assertEquals("10", ((TextView) screen.findViewById(R.id.tv_mygold2bgt)).getText().toString());

        screen.findViewById(R.id.btn_bgt2gold).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.tv_content));
        assertNull(dialog.findViewById(R.id.btn_get_gold));
        App.idle(300);
        assertEquals(1000, account.gold);
    }
}
