package com.belderen.huigame.htgame.activity.group;

import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.click;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.joinsClub;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.payByAlipay;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.pickAddress;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.post;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.rows;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.text;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.standin.TeamActions;
import com.belderen.huigame.htgame.view.EditTextLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The club jobs. */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {

    private static ClubApplyActivity openFromMenu() {
        return App.open(ClubApplyActivity.class, IntentCreator.createCommomIntent(".activity.group.ClubApplyActivity",
                "俱乐部会员", "", RuntimeEnvironment.getApplication()));
    }

    /** A logged-in paying member with one direct and one indirect paying member below. */
    private static State.Account[] memberWithTree() throws Exception {
        State.Account member = App.startLoggedIn();
        post("HYLVipType2_PayInit", "uid", member.uid, "addrid", "1", "wid", "2", "paytype", "2");
        TeamActions.paid(TeamActions.latestOrder(member.uid));
        State.Account direct = joinsClub(member.uid);
        State.Account indirect = joinsClub(direct.uid);
        return new State.Account[]{member, direct, indirect};
    }

    @Test
    public void clubEntryChecksTheCodeAndRoutesByMembership() throws Exception {
        State.Account recommender = App.newAccount(App.start());
        App.startLoggedIn();
        ClubApplyActivity apply = openFromMenu();
        App.idle(1000);
        App.eventually(() -> assertFalse(apply.isFinishing()));
        click(apply.findViewById(R.id.btn_buy));
        assertEquals("请同意协议", toast());
        ((CheckBox) apply.findViewById(R.id.cb_agree)).setChecked(true);
        ((EditTextLayout) apply.findViewById(R.id.etl_groupname)).setText("abc");
        click(apply.findViewById(R.id.btn_buy));
        assertEquals("邀请码为数字", toast());
        ((EditTextLayout) apply.findViewById(R.id.etl_groupname)).setText(recommender.uid);
        click(apply.findViewById(R.id.btn_buy));
        assertEquals(recommender.uid, App.nextStarted(apply).getStringExtra("code"));

        memberWithTree();
        ClubApplyActivity again = openFromMenu();
        StandIn.idleUntil(again::isFinishing);
        assertEquals(ClubMenuActivity.class.getName(), App.nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void buyClubMembershipWithGiftAndAddress() throws Exception {
        State.Account recommender = App.newAccount(App.start());
        State.Account buyer = App.startLoggedIn();
        ClubBuyActivity buy = App.open(ClubBuyActivity.class, ClubBuyActivity.createIntent(recommender.uid, RuntimeEnvironment.getApplication()));
        StandIn.idleUntil(() -> text(buy, R.id.tv_buy_price).equals("309.00"));
        click(buy.findViewById(R.id.btn_order));
        assertEquals("请选择礼品", toast());
        click(buy.findViewById(R.id.rl_select));
        Intent selectIntent = App.nextStarted(buy);
        ClubSelectItemActivity select = App.open(ClubSelectItemActivity.class, selectIntent);
        ListView gifts = (ListView) select.findViewById(R.id.lst_view);
        StandIn.idleUntil(() -> gifts.getAdapter().getCount() == 3);
        gifts.performItemClick(null, 1, 1);
        shadowOf(buy).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("红酒礼盒", text(buy, R.id.tv_gift));
        click(buy.findViewById(R.id.btn_order));
        assertEquals("请选择地址", toast());
        pickAddress(buy, R.id.rl_address);
        click(buy.findViewById(R.id.btn_order));
        assertEquals("请同意协议", toast());
        ((CheckBox) buy.findViewById(R.id.cb_agree)).setChecked(true);
        click(buy.findViewById(R.id.btn_order));
        payByAlipay(buyer.uid);
        StandIn.idleUntil(buy::isFinishing);
        assertEquals(ClubApplyActivity.class.getName(), App.nextStarted(buy).getComponent().getClassName());
        TeamActions.paid(TeamActions.latestOrder(buyer.uid));
        ClubApplyActivity apply = openFromMenu();
        StandIn.idleUntil(apply::isFinishing);
        Intent menu = App.nextStarted(apply);
        assertEquals(ClubMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(recommender.uid, menu.getStringExtra("code"));
    }

    @Test
    public void clubCentreShowsDirectAndIndirectMembers() throws Exception {
        State.Account[] tree = memberWithTree();
        ClubMenuActivity menu = App.open(ClubMenuActivity.class, ClubMenuActivity.createIntent("", RuntimeEnvironment.getApplication()));
        StandIn.idleUntil(() -> text(menu, R.id.tv_zhicount).equals("1"));
        assertEquals("30.90", text(menu, R.id.tv_zhimoney));
        assertEquals("15.45", text(menu, R.id.tv_jianmoney));
        SmartRefreshLayout refresh = (SmartRefreshLayout) menu.findViewById(R.id.refreshLayout);
        App.pullDown(refresh);
        assertEquals(ClassicsHeader.TEXT_REFRESHING, App.refreshHeader(refresh));
        StandIn.idleUntil(() -> !ClassicsHeader.TEXT_REFRESHING.equals(App.refreshHeader(refresh)));
        click(menu.findViewById(R.id.ll_zhi));
        PartnerBuyRecordActivity zhi = App.open(PartnerBuyRecordActivity.class, App.nextStarted(menu));
        assertEquals(tree[1].phone, text(rows(zhi, 1).getChildAt(0), R.id.tv_phone));
        assertEquals("1", text(zhi, R.id.tv_bgtcount));
        click(menu.findViewById(R.id.ll_jian));
        PartnerBuyRecordActivity jian = App.open(PartnerBuyRecordActivity.class, App.nextStarted(menu));
        assertTrue(text(rows(jian, 1).getChildAt(0), R.id.tv_remark).contains(tree[1].uname));
    }

    @Test
    public void clubOrders() throws Exception {
        State.Account member = memberWithTree()[0];
        post("HYLVipType2_PayInit", "uid", member.uid, "addrid", "1", "wid", "3", "paytype", "1");
        ClubMenuActivity menu = App.open(ClubMenuActivity.class, null);
        click(menu.findViewById(R.id.tv_right));
        ClubRecodActivity orders = App.open(ClubRecodActivity.class, App.nextStarted(menu));
        assertEquals("俱乐部会员(待支付)", text(rows(orders, 2).getChildAt(0), R.id.tv_gold_title));
        assertEquals("红酒礼盒", text(rows(orders, 2).getChildAt(1), R.id.tv_gift));
    }

    @Test
    public void recommendedMembersFromTheCentre() throws Exception {
        State.Account[] tree = memberWithTree();
        ClubMenuActivity menu = App.open(ClubMenuActivity.class, null);
        ListView tui = (ListView) menu.findViewById(R.id.lst_tui);
        StandIn.idleUntil(() -> tui.getAdapter().getCount() == 2);
        tui.performItemClick(null, 1, 1);
        Intent next = App.nextStarted(menu);
        assertEquals("2", next.getStringExtra("id"));
        ClubManRecordctivity members = App.open(ClubManRecordctivity.class, next);
        assertEquals(tree[2].phone, text(rows(members, 1).getChildAt(0), R.id.tv_phone));
    }
}
