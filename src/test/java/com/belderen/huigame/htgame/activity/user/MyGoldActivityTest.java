package com.belderen.huigame.htgame.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.AdvertActivity;
import com.belderen.huigame.htgame.control.AdvertCommon;
import com.belderen.huigame.htgame.control.CountdownControl;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chest, the asset pages, gold to cash (slider dialog) and the wallet withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class MyGoldActivityTest {
    /** The screen as My tab opens it (rl_gold 0, rl_wallet 1). */
    private static MyGoldActivity open(int type) {
        Intent intent = IntentCreator.createMyDetailIntent(type, RuntimeEnvironment.getApplication());
        MyGoldActivity screen = App.open(MyGoldActivity.class, intent);
        App.idle(300);
        return screen;
    }

    private static String shown(MyGoldActivity screen, int id) {
        return ((TextView) screen.findViewById(R.id.ctv_info).findViewById(id)).getText().toString();
    }

    private static void tapGrid(MyGoldActivity screen, int gridId, int position) {
        GridView grid = (GridView) screen.findViewById(gridId);
        grid.performItemClick(null, position, position);
        App.idle(300);
    }

    /** The showing dialog that holds the given view (not the wait dialog). */
    private static Dialog latest(int viewId) {
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the chest ad the screen started and hands its result back. */
    private static void runChestAd(MyGoldActivity screen) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AdvertCommon.ADVER_ACT_CODE, started.requestCode);
        AdvertActivity ad = App.open(AdvertActivity.class, started.intent);
        for (int i = 0; i < 100 && !ad.isFinishing(); i++) {
            App.idle(100);
        }
        assertTrue(ad.isFinishing());
        shadowOf(screen).receiveResult(started.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
        App.idle(200);
    }

    @Test
    public void chestGivesGoldAfterItsAdThenMakesTheUserWait() {
        State.Account account = App.startLoggedIn();
        StandIn.idleUntil(() -> CountdownControl.getInstance().canGetGold());
        MyGoldActivity screen = open(0);
        int gold = account.gold;

        tapGrid(screen, R.id.gv_get, 3);
        runChestAd(screen);
        assertEquals("10金币", ((TextView) latest(R.id.tv_gold).findViewById(R.id.tv_gold)).getText().toString());
        assertEquals(gold + 10, account.gold);
        assertEquals(State.CHEST_CLAIMS_PER_DAY - 1, account.chestLeft);

        // The countdown now runs: a second tap plays the ad but gives no gold.
        StandIn.idleUntil(() -> !CountdownControl.getInstance().canGetGold());
        tapGrid(screen, R.id.gv_get, 3);
        runChestAd(screen);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请再等待"));
        assertEquals(gold + 10, account.gold);
    }

    @Test
    public void exchangingGoldMovesItToTheWalletAndTheWalletWithdraws() {
        State.Account account = App.startLoggedIn();
        account.gold = 5000;
        MyGoldActivity goldPage = open(0);
        assertEquals("5000", shown(goldPage, R.id.tv_tip));
        assertEquals("5.00", shown(goldPage, R.id.tv_value));

        tapGrid(goldPage, R.id.gv_buy, 2);
        Dialog exchange = latest(R.id.sb_gold);
        assertEquals("5.0元", ((TextView) exchange.findViewById(R.id.tv_tixian_num)).getText().toString());
        EditText amount = exchange.findViewById(R.id.tv_value);
        amount.setText("0");
        exchange.findViewById(R.id.btn_confirm).performClick();
        assertEquals("金额不能为0", toast());
        ((SeekBar) exchange.findViewById(R.id.sb_gold)).setProgress(29);
        assertEquals("1.45", amount.getText().toString());
        exchange.findViewById(R.id.btn_confirm).performClick();
        StandIn.idleUntil(() -> "1.45".equals(account.rmb));
        assertEquals("成功兑换1.45元", toast());
        assertEquals(5000 - 1450, account.gold);
        amount.setText("60");
        exchange.findViewById(R.id.btn_confirm).performClick();
        StandIn.idleUntil(() -> toast().startsWith("超出今日可兑换额度"));
        assertEquals("超出今日可兑换额度", toast().trim());
        assertEquals("1.45", account.rmb);

        MyGoldActivity wallet = open(1);
        assertEquals("1.45", shown(wallet, R.id.tv_value));
        tapGrid(wallet, R.id.gv_buy, 0);
        Dialog withdraw = latest(R.id.ll_zfb);
        assertEquals("1.45元", ((TextView) withdraw.findViewById(R.id.tv_tixian_num)).getText().toString());
        // The pay-out choices can be seen; the password panel shows only once one is picked.
        assertTrue(withdraw.findViewById(R.id.ll_zfb).getHeight() > 0);
        assertFalse(withdraw.findViewById(R.id.et_psw).isShown());
        EditText cash = withdraw.findViewById(R.id.tv_value);
        cash.setText("1.13");
        // The last decimal, selected and retyped, takes the new digit.
        cash.getText().replace(3, 4, "4");
        assertEquals("1.14", cash.getText().toString());
        withdraw.findViewById(R.id.ll_zfb).performClick();
        assertTrue(withdraw.findViewById(R.id.et_psw).isShown() && !withdraw.findViewById(R.id.tv_value).isShown());
        withdraw.findViewById(R.id.btn_confirm).performClick();
        assertEquals("密码不能为空", toast());
        ((EditText) withdraw.findViewById(R.id.et_psw)).setText("wrong");
        withdraw.findViewById(R.id.btn_confirm).performClick();
        StandIn.idleUntil(() -> toast().startsWith("密码错误"));
        assertEquals("密码错误", toast().trim());
        assertEquals("1.45", account.rmb);

        tapGrid(wallet, R.id.gv_buy, 0);
        withdraw = latest(R.id.ll_zfb);
        ((EditText) withdraw.findViewById(R.id.tv_value)).setText("1.13");
        withdraw.findViewById(R.id.ll_wx).performClick();
        ((EditText) withdraw.findViewById(R.id.et_psw)).setText(account.pwd);
        withdraw.findViewById(R.id.btn_confirm).performClick();
        StandIn.idleUntil(() -> "0.32".equals(account.rmb));
        assertEquals("提现申请已提交:1.13元", toast());
    }

    @Test
    public void bgtIsBoughtDirectlyAtThePresetPriceAndStaysUnpaid() {
        State.Account account = App.startLoggedIn();
        MyGoldActivity page = open(3);
        StandIn.idleUntil(() -> ((GridView) page.findViewById(R.id.gv_get)).getCount() == 3);
        tapGrid(page, R.id.gv_get, 1);
        Dialog buy = latest(R.id.gv_list);
        ((GridView) buy.findViewById(R.id.gv_list)).performItemClick(null, 0, 0);
        assertEquals("5.00", ((TextView) buy.findViewById(R.id.tv_value)).getText().toString());
        // A count typed after the preset is priced as typed.
        ((TextView) buy.findViewById(R.id.tv_tixian_num)).setText("3");
        assertEquals("1.50", ((TextView) buy.findViewById(R.id.tv_value)).getText().toString());
        // A count beyond the int range leaves the price as it was.
        ((TextView) buy.findViewById(R.id.tv_tixian_num)).setText("99999999999");
        assertEquals("1.50", ((TextView) buy.findViewById(R.id.tv_value)).getText().toString());
        buy.findViewById(R.id.ll_zfb).performClick();
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        App.idle(500);
        App.eventually(() -> assertEquals("用户取消", toast()));
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_bgt)).getText().toString());
    }

    private static String toast() {
        App.idle(100);
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text.toString();
    }
}
