package com.belderen.huigame.htgame.activity.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.GoldActions;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gold records, 20 to a page, the next page loading at the end of the list; the task claim. */
@RunWith(RobolectricTestRunner.class)
public class GoldRecodActivityTest {
    @Test
    public void theNextPageLoadsAtTheEndOfTheList() {
        GoldRecodActivity screen = openWith24Records();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        int firstPage = list.getAdapter().getItemCount();

        list.scrollBy(0, 100000);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() > firstPage);
        App.idle(300);
        // 25 records (with the new-user gold), and the group headers.
        assertTrue(list.getAdapter().getItemCount() >= 25);
        list.scrollBy(0, 100000);
        App.idle(500);
        App.eventually(() -> assertEquals("没有更多结果了", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aListScrolledDuringARefreshKeepsToItsRows() {
        GoldRecodActivity screen = openWith24Records();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        int firstPage = list.getAdapter().getItemCount();

        App.pullDown(screen.findViewById(R.id.refreshLayout));
        list.scrollBy(0, 3000);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == firstPage);
    }

    /** Logged in with 24 gold records, the records screen open with its first page shown. */
    private GoldRecodActivity openWith24Records() {
        State.Account account = App.startLoggedIn();
        for (int i = 1; i <= 24; i++) {
            GoldActions.add(GoldActions.assets(account).goldLog, "游戏奖励" + i, "+" + i);
        }
        GoldRecodActivity screen = App.open(GoldRecodActivity.class, null);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        App.idle(300);
        return screen;
    }

    @Test
    public void aDoneMissionIsClaimedOnceForItsReward() {
        State.Account account = App.startLoggedIn();
        account.lastSignDate = java.time.LocalDate.now();
        account.signedDays = 1;
        TaskCenterActivity screen = App.open(TaskCenterActivity.class, null);
        android.widget.ListView daily = (android.widget.ListView) screen.findViewById(R.id.lsv_task);
        StandIn.idleUntil(() -> daily.getAdapter().getCount() == 3);
        assertEquals("已完成 0/3", ((TextView) screen.findViewById(R.id.tv_comp_num1)).getText().toString());
        StandIn.idleUntil(() -> "已签到".equals(((TextView) screen.findViewById(R.id.tv_check)).getText().toString()));

        // Not done yet: the tap sends nothing.
        daily.performItemClick(null, 1, 1);
        App.idle(300);
        App.eventually(() -> assertEquals("0.00", account.rmb));
        daily.performItemClick(null, 0, 0);
        StandIn.idleUntil(() -> "已完成 1/3".equals(((TextView) screen.findViewById(R.id.tv_comp_num1)).getText().toString()));
        assertEquals("0.10", account.rmb);
        daily.performItemClick(null, 0, 0);
        App.idle(300);
        App.eventually(() -> assertEquals("0.10", account.rmb));
    }
}
