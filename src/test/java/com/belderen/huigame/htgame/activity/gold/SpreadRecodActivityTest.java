package com.belderen.huigame.htgame.activity.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.model.NewSpreadInfo;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.view.refresh.RefreshBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Promotion cash withdrawal (CashDialogHelper type 1) and the referral lists. */
@RunWith(RobolectricTestRunner.class)
public class SpreadRecodActivityTest {
    /** The showing dialog that holds the given view (not the wait dialog). */
    private static Dialog latest(int viewId) {
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        App.idle(100);
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text.toString();
    }

    @Test
    public void promotionCashIsWithdrawnWithThePassword() {
        State.Account account = App.startLoggedIn();
        SpreadRecodActivity screen = App.open(SpreadRecodActivity.class, null);
        ListView list = (ListView) screen.findViewById(R.id.lst_gold);
        StandIn.idleUntil(() -> list.getAdapter().getCount() == 1 + account.zhicount + account.jiancount);
        assertEquals("12.50", ((TextView) screen.findViewById(R.id.tv_can_money)).getText().toString());

        screen.findViewById(R.id.btn_rmb).performClick();
        Dialog amount = latest(R.id.tv_can);
        assertEquals("今日可兑换现金:12.50", ((TextView) amount.findViewById(R.id.tv_can)).getText().toString());
        ((EditText) amount.findViewById(R.id.et_gold)).setText("20");
        amount.findViewById(R.id.btn_get_gold).performClick();
        assertEquals("金额大于可提现金额", toast());
        ((EditText) amount.findViewById(R.id.et_gold)).setText("2.5");
        amount.findViewById(R.id.btn_get_gold).performClick();
        Dialog password = latest(R.id.et_psw);
        ((EditText) password.findViewById(R.id.et_psw)).setText(account.pwd);
        password.findViewById(R.id.tv_cancel).performClick();
        StandIn.idleUntil(() -> "10.00".equals(account.tuirmb));
        assertEquals("提现申请已提交:2.50元", toast());
    }

    @SuppressWarnings("unchecked")
    private static RefreshBaseAdapter<NewSpreadInfo> rows(SpreadListActivity screen) {
        return (RefreshBaseAdapter<NewSpreadInfo>) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static SpreadListActivity openLevel(SpreadRecodActivity from, int rowId) {
        from.findViewById(rowId).performClick();
        Intent next = App.nextStarted(from);
        assertNotNull(next);
        SpreadListActivity screen = App.open(SpreadListActivity.class, next);
        App.idle(300);
        return screen;
    }

    @Test
    public void referralsListByLevelAndAreFilteredAndSorted() {
        State.Account account = App.startLoggedIn();
        SpreadRecodActivity records = App.open(SpreadRecodActivity.class, null);
        SpreadListActivity second = openLevel(records, R.id.rl_2);
        StandIn.idleUntil(() -> rows(second).getItemCount() == account.jiancount);
        SpreadListActivity first = openLevel(records, R.id.rl_1);
        StandIn.idleUntil(() -> rows(first).getItemCount() == account.zhicount);
        // Newest first by default.
        assertEquals("直推好友3", rows(first).getDataByPosition(0).getUname());
        // The first tap on the time column turns its order: oldest first.
        first.findViewById(R.id.ol_time).performClick();
        App.idle(700);
        StandIn.idleUntil(() -> rows(first).getItemCount() == account.zhicount);
        assertEquals("直推好友1", rows(first).getDataByPosition(0).getUname());

        // Each tap on the gold column turns its order: the most and the least gold lead in turn.
        java.util.Set<String> leaders = new java.util.HashSet<>();
        for (int tap = 0; tap < 2; tap++) {
            first.findViewById(R.id.ol_gold).performClick();
            App.idle(700);
            StandIn.idleUntil(() -> rows(first).getItemCount() == account.zhicount);
            leaders.add(rows(first).getDataByPosition(0).getUname() + " " + rows(first).getDataByPosition(0).getSumgold());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("直推好友1 2500", "直推好友3 1500")), leaders);

        ((EditText) first.findViewById(R.id.et_input)).setText("好友2");
        App.idle(1200);
        StandIn.idleUntil(() -> rows(first).getItemCount() == 1);
        assertEquals("直推好友2", rows(first).getDataByPosition(0).getUname());
        // The row shows the member's own referrals: one indirect referral of the account came through this member.
        View row = ((RecyclerView) first.findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.ms_zhi).findViewById(R.id.tv_value)).getText().toString());
    }
}
