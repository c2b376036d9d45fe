package com.belderen.huigame.htgame.activity.group;

import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.click;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.payByAlipay;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.pickAddress;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.rows;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.text;
import static com.belderen.huigame.htgame.activity.group.TeamJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.standin.TeamActions;
import com.belderen.huigame.htgame.view.EditTextLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The business-slot jobs. */
@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest {

    @Test
    public void businessSlotChecksTheInviteCode() {
        State.Account inviter = App.newAccount(App.start());
        App.startLoggedIn();
        BusinessApplyActivity apply = App.open(BusinessApplyActivity.class, IntentCreator.createCommomIntent(
                ".activity.group.BusinessApplyActivity", "公排名额", "title=公排名额&pid=20&roletype=1", RuntimeEnvironment.getApplication()));
        StandIn.idleUntil(() -> text(apply, R.id.tv_user_tips).equals("公排名额协议"));
        click(apply.findViewById(R.id.btn_buy));
        assertEquals("请同意协议", toast());
        ((CheckBox) apply.findViewById(R.id.cb_agree)).setChecked(true);
        click(apply.findViewById(R.id.btn_buy));
        assertEquals("请填写邀请码", toast());
        EditTextLayout code = (EditTextLayout) apply.findViewById(R.id.etl_groupname);
        code.setText("12a");
        click(apply.findViewById(R.id.btn_buy));
        assertEquals("邀请码为纯数字", toast());
        code.setText("999999999");
        click(apply.findViewById(R.id.btn_buy));
        App.idle(1000);
        App.eventually(() -> assertEquals("邀请码不存在 ", toast()));
        code.setText(inviter.uid);
        click(apply.findViewById(R.id.btn_buy));
        App.idle(1000);
        Intent buy = App.nextStarted(apply);
        assertEquals(BusniessBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(inviter.uid, buy.getStringExtra("code"));
        click(apply.findViewById(R.id.tv_right));
        assertEquals(BusniessOrderListActivity.class.getName(), App.nextStarted(apply).getComponent().getClassName());
    }

    @Test
    public void t13And14BusinessOrderPayAndOrderList() {
        State.Account inviter = App.newAccount(App.start());
        State.Account buyer = App.startLoggedIn();
        BusniessBuyActivity buy = App.open(BusniessBuyActivity.class, new Intent().putExtra("code", inviter.uid));
        StandIn.idleUntil(() -> text(buy, R.id.tv_price).equals("¥ 1000.00"));
        for (int i = 1; i < 10; i++) buy.findViewById(R.id.btn_increase).performClick();
        App.idle(200);
        App.eventually(() -> assertEquals("2", text(buy, R.id.tv_song)));
        click(buy.findViewById(R.id.btn_order));
        assertEquals("请填写收件信息", toast());
        pickAddress(buy, R.id.ll_address);
        click(buy.findViewById(R.id.btn_order));
        // WeChat: the order is placed, WeChat answers unpaid, the screen stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx).performClick();
        StandIn.idleUntil(() -> TeamActions.latestOrder(buyer.uid) != null);
        App.idle(500);
        App.eventually(() -> assertFalse(buy.isFinishing()));
        click(buy.findViewById(R.id.btn_order));
        payByAlipay(buyer.uid);
        StandIn.idleUntil(buy::isFinishing);

        BusniessOrderListActivity orders = App.open(BusniessOrderListActivity.class, null);
        View row = rows(orders, 2).getChildAt(0);
        assertEquals("名额 * 12", text(row, R.id.tv_remark));
        assertEquals("10000.00元", text(row, R.id.tv_detail));
        click(orders.findViewById(R.id.tv_copy));
        assertEquals("已复制", toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://admin.appserver.example/ljs/index.aspx?uid=" + buyer.uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
