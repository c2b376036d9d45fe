package com.belderen.huigame.htgame.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.model.AddressInfo;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.standin.TeamActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The team jobs: team sales, the club and business slots. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /** A team-sales user (tixi_tid 3) logged in the way the app does on start. */
    static State.Account teamUser() {
        State.Account account = App.newAccount(App.start());
        account.tixiTid = "3";
        App.logIn(account);
        return account;
    }

    /** Another user's device: a team package bought with code and paid (the platform reports it). */
    static State.Account buysPackage(String code, int count) throws Exception {
        State.Account buyer = App.newAccount(App.start());
        post("SaleTeam2_PayInit", "uid", buyer.uid, "code", code, "addrid", "1", "bgtcount", String.valueOf(count), "paytype", "2");
        TeamActions.paid(TeamActions.latestOrder(buyer.uid));
        return buyer;
    }

    /** Another user's device: a club membership bought with code and paid. */
    static State.Account joinsClub(String code) throws Exception {
        State.Account buyer = App.newAccount(App.start());
        post("HYLVipType2_PayInit", "uid", buyer.uid, "code", code, "addrid", "1", "wid", "1", "paytype", "2");
        TeamActions.paid(TeamActions.latestOrder(buyer.uid));
        return buyer;
    }

    static void post(String action, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.host.example/ActionApi/AppWebNewApi/" + action).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":\"1\""));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String toast() {
        App.idle(100);
        return ShadowToast.getTextOfLatestToast();
    }

    static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static void click(View view) {
        view.performClick();
        App.idle(200);
    }

    /** Returns from the address picker with an address, as the user picking one does. */
    static void pickAddress(Activity activity, int pickerView) {
        click(activity.findViewById(pickerView));
        Intent picker = App.nextStarted(activity);
        AddressInfo address = new AddressInfo();
        address.setAddrid("7");
        address.setSendperson("张三");
        address.setSendmobile("13900000000");
        address.setSendaddrs("人民路1号");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", address));
    }

    /** Pays with Alipay in the latest pay dialog, the Alipay stand-in answering paid. */
    static void payByAlipay(String uid) {
        String before = TeamActions.latestOrder(uid);
        PayTask.setNextResultStatus("9000");
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.ll_zfb).performClick();
        StandIn.idleUntil(() -> TeamActions.latestOrder(uid) != null && !TeamActions.latestOrder(uid).equals(before));
        App.idle(1000);
    }

    @Test
    public void teamCentreShowsTheTeamAndOpensItsScreens() throws Exception {
        State.Account head = teamUser();
        State.Account member = buysPackage(head.uid, 2);
        buysPackage(member.uid, 1);
        Intent entry = IntentCreator.createGroupBGTIntent(HTApplicationLike.getInstance().getUserInfo(), RuntimeEnvironment.getApplication());
        assertEquals(PartnerMenuActivity.class.getName(), entry.getComponent().getClassName());
        PartnerMenuActivity menu = App.open(PartnerMenuActivity.class, entry);
        StandIn.idleUntil(() -> text(menu, R.id.tv_teamcount).equals("2人"));
        assertEquals("----", text(menu, R.id.tv_teamcode));
        assertEquals(head.uid, text(menu, R.id.tv_mycode));
        assertEquals("1单", text(menu, R.id.tv_zhicount));
        assertEquals("1单", text(menu, R.id.tv_jiancount));
        assertEquals("99.75", text(menu, R.id.tv_shouyimoney));
        click(menu.findViewById(R.id.rl_groupman));
        assertEquals("99", App.nextStarted(menu).getStringExtra("type"));
        click(menu.findViewById(R.id.btn_buybgt));
        assertEquals(head.uid, App.nextStarted(menu).getStringExtra("code"));
    }

    @Test
    public void buyTeamPackageChecksAgreementAndAddressThenPays() throws Exception {
        State.Account head = App.newAccount(App.start());
        State.Account buyer = teamUser();
        PartnerBuyActivity buy = App.open(PartnerBuyActivity.class, IntentCreator.createPartnerBuyIntent(head.uid, true, RuntimeEnvironment.getApplication()));
        StandIn.idleUntil(() -> text(buy, R.id.tv_price).equals("¥399.00"));
        click(buy.findViewById(R.id.btn_increase));
        assertEquals("200个", text(buy, R.id.tv_bgt_num));
        click(buy.findViewById(R.id.btn_order));
        assertEquals("请同意协议", toast());
        ((CheckBox) buy.findViewById(R.id.cb_agree)).setChecked(true);
        click(buy.findViewById(R.id.btn_order));
        assertEquals("请选择地址", toast());
        pickAddress(buy, R.id.rl_address);
        assertEquals("张三", text(buy, R.id.tv_man));
        click(buy.findViewById(R.id.btn_order));
        payByAlipay(buyer.uid);
        StandIn.idleUntil(buy::isFinishing);
        assertEquals(PartnerMenuActivity.class.getName(), App.nextStarted(buy).getComponent().getClassName());
        TeamActions.paid(TeamActions.latestOrder(buyer.uid));
        PartnerMenuActivity menu = App.open(PartnerMenuActivity.class, null);
        StandIn.idleUntil(() -> text(menu, R.id.tv_bgtcount).equals("200"));
        assertEquals(head.uid, text(menu, R.id.tv_teamcode));
    }

    @Test
    public void unknownInviteCodeOrdersNothing() {
        State.Account buyer = teamUser();
        PartnerBuyActivity buy = App.open(PartnerBuyActivity.class, IntentCreator.createPartnerBuyIntent("999999", true, RuntimeEnvironment.getApplication()));
        StandIn.idleUntil(() -> "邀请码不存在".equals(toast()));
        ((CheckBox) buy.findViewById(R.id.cb_agree)).setChecked(true);
        pickAddress(buy, R.id.rl_address);
        click(buy.findViewById(R.id.btn_order));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ll_zfb));
        assertNull(TeamActions.latestOrder(buyer.uid));
        assertFalse(buy.isFinishing());
    }

    @Test
    public void teamRecordsPurchasesDirectAndIndirectSales() throws Exception {
        State.Account head = teamUser();
        State.Account member = buysPackage(head.uid, 1);
        State.Account second = buysPackage(member.uid, 2);
        PartnerBuyRecordActivity zhi = App.open(PartnerBuyRecordActivity.class, new Intent().putExtra("type", 2));
        View row = rows(zhi, 1).getChildAt(0);
        assertEquals(member.phone, text(row, R.id.tv_phone));
        assertEquals("直推10%", text(row, R.id.tv_remark));
        assertEquals("39.90", text(zhi, R.id.tv_shouyimoney));
        PartnerBuyRecordActivity jian = App.open(PartnerBuyRecordActivity.class, new Intent().putExtra("type", 3));
        row = rows(jian, 1).getChildAt(0);
        assertEquals(second.phone, text(row, R.id.tv_phone));
        assertTrue(text(row, R.id.tv_remark).contains(member.uname));
        assertEquals("798.00", text(jian, R.id.tv_bgtmoney));
        PartnerBuyRecordActivity own = App.open(PartnerBuyRecordActivity.class, null);
        rows(own, 0);
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void myTeamSearchAndSort() throws Exception {
        State.Account head = teamUser();
        State.Account small = buysPackage(head.uid, 1);
        State.Account big = buysPackage(head.uid, 3);
        small.exp = 300;
        PartnerManActivity team = App.open(PartnerManActivity.class, new Intent().putExtra("type", "99"));
        assertEquals(small.phone, text(rows(team, 2).getChildAt(0), R.id.tv_phone));
        assertEquals("LV 3", text(rows(team, 2).getChildAt(0), R.id.tv_level));
        // First tap on the count header sorts ascending, the second descending.
        click(team.findViewById(R.id.ol_num));
        App.idle(800);
        click(team.findViewById(R.id.ol_num));
        App.idle(800);
        StandIn.idleUntil(() -> text(rows(team, 2).getChildAt(0), R.id.tv_phone).equals(big.phone));
        assertEquals("300个", text(rows(team, 2).getChildAt(0), R.id.tv_sell_num));
        ((EditText) team.findViewById(R.id.et_input)).setText(small.phone);
        App.idle(1300);
        App.eventually(() -> assertEquals(small.phone, text(rows(team, 1).getChildAt(0), R.id.tv_phone)));
    }

    @Test
    public void giveMoneyChecksAmountAndPassword() throws Exception {
        State.Account head = teamUser();
        head.rmb = "100.00";
        State.Account member = buysPackage(head.uid, 1);
        App.logIn(head);
        PartnerManActivity team = App.open(PartnerManActivity.class, new Intent().putExtra("type", "99"));
        click(rows(team, 1).getChildAt(0).findViewById(R.id.tv_fenpei));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("100.00元", ((TextView) dialog.findViewById(R.id.tv_rmb)).getText().toString());
        ((EditText) dialog.findViewById(R.id.tv_tixian_num)).setText("120");
        click(dialog.findViewById(R.id.btn_confirm));
        assertEquals("输入金额大于可分配金额", toast());
        ((EditText) dialog.findViewById(R.id.tv_tixian_num)).setText("30");
        click(dialog.findViewById(R.id.btn_confirm));
        assertEquals("请输入密码", toast());
        ((EditText) dialog.findViewById(R.id.et_psw)).setText("wrong");
        click(dialog.findViewById(R.id.btn_confirm));
        StandIn.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.et_psw)).setText(head.pwd);
        click(dialog.findViewById(R.id.btn_confirm));
        StandIn.idleUntil(() -> "分配成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("70.00", head.rmb);
        assertEquals("30.00", member.rmb);
        PartnerBuyRecordActivity log = App.open(PartnerBuyRecordActivity.class, new Intent().putExtra("type", 1));
        assertEquals("-30.00元", text(rows(log, 1).getChildAt(0), R.id.tv_value));
    }

    @Test
    public void giveBgtFromPaidPackages() throws Exception {
        State.Account head = teamUser();
        buysPackage(head.uid, 1);
        post("SaleTeam2_PayInit", "uid", head.uid, "addrid", "1", "bgtcount", "1", "paytype", "2");
        TeamActions.paid(TeamActions.latestOrder(head.uid));
        PartnerManActivity team = App.open(PartnerManActivity.class, new Intent().putExtra("type", "99"));
        click(rows(team, 1).getChildAt(0).findViewById(R.id.tv_fenpei_bgt));
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("100个", ((TextView) dialog.findViewById(R.id.tv_rmb)).getText().toString());
        ((EditText) dialog.findViewById(R.id.tv_tixian_num)).setText("0");
        click(dialog.findViewById(R.id.btn_confirm));
        assertEquals("分配数量不能为0", toast());
        ((EditText) dialog.findViewById(R.id.tv_tixian_num)).setText("40");
        ((EditText) dialog.findViewById(R.id.et_psw)).setText(head.pwd);
        click(dialog.findViewById(R.id.btn_confirm));
        StandIn.idleUntil(() -> "分配成功".equals(ShadowToast.getTextOfLatestToast()));
        PartnerBuyRecordActivity log = App.open(PartnerBuyRecordActivity.class, new Intent().putExtra("type", 4));
        assertEquals("-40个", text(rows(log, 1).getChildAt(0), R.id.tv_value));
    }
}
