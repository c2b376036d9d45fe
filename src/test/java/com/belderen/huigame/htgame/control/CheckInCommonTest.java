package com.belderen.huigame.htgame.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.AdvertActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The daily check-in offered on the main screen, its sign-in ad and the day's gold. */
@RunWith(RobolectricTestRunner.class)
public class CheckInCommonTest {
    /** The punch dialog the main screen shows once the sign-in info has arrived. */
    private static Dialog punchDialog() {
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_get_gold) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the sign-in ad the tap started and hands its result back to the screen. */
    private static void runSignInAd(MainActivity main) {
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CheckInCommon.ADVER_CHECK_CODE, started.requestCode);
        assertEquals("8", started.intent.getStringExtra("splash_type"));
        AdvertActivity ad = App.open(AdvertActivity.class, started.intent);
        for (int i = 0; i < 100 && !ad.isFinishing(); i++) {
            App.idle(100);
        }
        assertTrue(ad.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        App.idle(200);
    }

    @Test
    public void signingInFromTheDialogGivesTheDaysGold() {
        State.Account account = App.startLoggedIn();
        int gold = account.gold;
        MainActivity main = App.open(MainActivity.class, null);

        Dialog punch = punchDialog();
        Button sign = punch.findViewById(R.id.btn_get_gold);
        assertEquals("立即领取", sign.getText().toString());
        sign.performClick();
        runSignInAd(main);

        TextView got = ShadowDialog.getLatestDialog().findViewById(R.id.tv_gold);
        assertEquals("+" + State.SIGN_GOLD[0], got.getText().toString());
        assertEquals(gold + Integer.parseInt(State.SIGN_GOLD[0]), account.gold);
        assertEquals(1, account.signedDays);
    }

    @Test
    public void aSecondSignInTheSameDayIsRefusedAndShowsNoGold() {
        State.Account account = App.startLoggedIn();
        account.signedDays = 2;
        account.lastSignDate = java.time.LocalDate.now().minusDays(1);
        MainActivity main = App.open(MainActivity.class, null);
        Dialog punch = punchDialog();
        punch.findViewById(R.id.btn_get_gold).performClick();
        runSignInAd(main);
        assertEquals("+" + State.SIGN_GOLD[2], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_gold)).getText().toString());
        int gold = account.gold;

        // Signed today: the forced dialog (menu "method=checkSign") offers no button, and a
        // sign-in sent anyway is refused, so no success dialog follows.
        main.checkSign(true);
        Button again = punchDialog().findViewById(R.id.btn_get_gold);
        assertEquals("已签到", again.getText().toString());
        assertFalse(again.performClick());
        ShadowDialog.reset();
        new CheckInCommon(main, main).signIn();
        runSignInAd(main);
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.v_confirm) == null);
        assertEquals(gold, account.gold);
        assertEquals(3, account.signedDays);
    }
}
