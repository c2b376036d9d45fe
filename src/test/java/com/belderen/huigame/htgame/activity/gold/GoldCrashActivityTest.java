package com.belderen.huigame.htgame.activity.gold;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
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

/** Gold to cash on the older screen (CashDialogHelper type 0), opened from the home menu entry. */
@RunWith(RobolectricTestRunner.class)
public class GoldCrashActivityTest {
    /** The showing dialog that holds the given view (not the wait dialog). */
    private static Dialog latest(int viewId) {
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void goldIsExchangedWithinTheDaysLimit() {
        State.Account account = App.startLoggedIn();
        GoldCrashActivity screen = App.open(GoldCrashActivity.class, IntentCreator.createCommomIntent(
                ".activity.gold.GoldCrashActivity", "金币兑换", "", RuntimeEnvironment.getApplication()));
        TextView gold = (TextView) screen.findViewById(R.id.tv_gold_num);
        assertEquals("1000", gold.getText().toString());

        screen.findViewById(R.id.btn_gold).performClick();
        Dialog dialog = latest(R.id.tv_can);
        assertEquals("今日可兑换金币数:1000", ((TextView) dialog.findViewById(R.id.tv_can)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_gold)).setText("1500");
        dialog.findViewById(R.id.btn_get_gold).performClick();
        App.idle(100);
        App.eventually(() -> assertEquals("金币数量大于可兑换数量", ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.et_gold)).setText("600");
        dialog.findViewById(R.id.btn_get_gold).performClick();

        StandIn.idleUntil(() -> "400".equals(gold.getText().toString()));
        assertEquals("600金币", ((TextView) latest(R.id.tv_gold).findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("0.60", ((TextView) screen.findViewById(R.id.tv_can_money)).getText().toString());
        assertEquals("0.60", account.rmb);
    }
}
