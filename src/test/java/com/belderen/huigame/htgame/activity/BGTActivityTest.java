package com.belderen.huigame.htgame.activity;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/** G9 my BGT points and the gold-to-BGT exchange, opened from the home menu entry. */
@RunWith(RobolectricTestRunner.class)
public class BGTActivityTest {
    @Test
    public void goldIsExchangedForBgtPointsInWholeUnits() {
        State.Account account = App.startLoggedIn();
        BGTActivity screen = App.open(BGTActivity.class, IntentCreator.createCommomIntent(
                ".activity.BGTActivity", "我的BGT", "", RuntimeEnvironment.getApplication()));
        TextView points = (TextView) screen.findViewById(R.id.tv_mybgt_gold);
        StandIn.idleUntil(() -> "0".equals(points.getText().toString()));
        assertEquals("10", ((TextView) screen.findViewById(R.id.tv_mygold2bgt)).getText().toString());

        screen.findViewById(R.id.btn_bgt2gold).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) dialog.findViewById(R.id.tv_gold)).getText().toString());
        dialog.findViewById(R.id.tv_up).performClick();
        dialog.findViewById(R.id.tv_up).performClick();
        assertEquals("300", ((TextView) dialog.findViewById(R.id.tv_gold)).getText().toString());
        dialog.findViewById(R.id.btn_get_gold).performClick();

        StandIn.idleUntil(() -> "3".equals(points.getText().toString()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(700, account.gold);
    }
}
