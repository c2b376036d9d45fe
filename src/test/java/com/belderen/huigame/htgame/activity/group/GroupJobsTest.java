package com.belderen.huigame.htgame.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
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

import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.helper.MenuTypeHelper;
import com.belderen.huigame.htgame.model.MenuInfo;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.GroupActions;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.StandInServer;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.standin.TeamActions;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    private State.Account user;

    @Before
    public void setUp() {
        user = App.startLoggedIn();
    }

    /** The home menu's pre-sale entry (".method.MethodActivity") as MenuTypeHelper opens it. */
    static Intent fromMenu(BaseActivity host) {
        MenuTypeHelper helper = new MenuTypeHelper(host);
        helper.setUiCommon(host);
        MenuInfo info = new MenuInfo();
        info.iconame = "版通预售";
        info.icoimg = StandInServer.image("menu_bgt_sale");
        info.classname_android = ".method.MethodActivity";
        helper.initImageType(info);
        helper.getmViewGroup().performClick();
        return App.nextStarted(host);
    }

    static <T extends BaseActivity> T openFromMenu(Class<T> expected) {
        GroupCodeActivity host = App.open(GroupCodeActivity.class, null);
        Intent intent = fromMenu(host);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = App.open(expected, intent);
        App.idle(300);
        return screen;
    }

    static Intent waitStarted(BaseActivity screen) {
        Intent[] next = new Intent[1];
        StandIn.idleUntil(() -> (next[0] = App.nextStarted(screen)) != null);
        return next[0];
    }

    /** A user without a BGT type gets the code screen; a partner's code makes a partner and opens the dashboard. */
    @Test
    public void inviteCodeOfPartnerOpensDashboard() {
        GroupCodeActivity screen = openFromMenu(GroupCodeActivity.class);
        screen.etCode.setText(GroupActions.SEED_TEAM_CODE);
        screen.btnConfirm.performClick();
        Intent next = waitStarted(screen);
        assertEquals(GroupMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("2", user.tixiTid);
        // The refreshed user now goes from the menu straight to the dashboard.
        StandIn.idleUntil(() -> "2".equals(screen.getUserInfo().getBgtType()));
        openFromMenu(GroupMenuActivity.class);
    }

    /** Code rules: empty code, unknown code, an organisation's code. */
    @Test
    public void inviteCodeChecks() {
        GroupCodeActivity screen = openFromMenu(GroupCodeActivity.class);
        screen.btnConfirm.performClick();
        App.idle(200);
        App.eventually(() -> assertEquals("请填写邀请码", ShadowToast.getTextOfLatestToast()));

        screen.etCode.setText("NOSUCHCODE");
        screen.btnConfirm.performClick();
        StandIn.idleUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", user.tixiTid);

        screen.etCode.setText(GroupActions.SEED_ORG_CODE);
        screen.btnConfirm.performClick();
        Intent next = waitStarted(screen);
        assertEquals(OrganBGTActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GroupActions.SEED_ORG_CODE, next.getStringExtra("org_code"));
        assertEquals("1", user.tixiTid);
    }

    /** Team sales: a team-sales member's code opens the team package with it; a paid buyer is routed on to the team-sales centre. */
    @Test
    public void inviteCodeOfTeamSalesMemberOpensThePackageAndABuyerGoesToTheCentre() throws Exception {
        State.Account member = TeamJobsTest.buysPackage("", 1);
        GroupCodeActivity screen = openFromMenu(GroupCodeActivity.class);
        screen.etCode.setText(member.uid);
        screen.btnConfirm.performClick();
        Intent next = waitStarted(screen);
        assertEquals(PartnerBuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(member.uid, next.getStringExtra("code"));

        PartnerBuyActivity buy = App.open(PartnerBuyActivity.class, next);
        ((CheckBox) buy.findViewById(R.id.cb_agree)).setChecked(true);
        TeamJobsTest.pickAddress(buy, R.id.rl_address);
        TeamJobsTest.click(buy.findViewById(R.id.btn_order));
        // Alipay answers unpaid: no team-sales member.
        payDialog().findViewById(R.id.ll_zfb).performClick();
        StandIn.idleUntil(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", user.tixiTid);
        TeamJobsTest.click(buy.findViewById(R.id.btn_order));
        TeamJobsTest.payByAlipay(user.uid);
        TeamActions.paid(TeamActions.latestOrder(user.uid));
        GroupCodeActivity again = openFromMenu(GroupCodeActivity.class);
        assertEquals(PartnerMenuActivity.class.getName(), waitStarted(again).getComponent().getClassName());
    }

    /** Another user's device calling the backend (form POST through the JVM proxy, as the app does). */
    static JSONObject act(String action, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.appserver.example/ActionApi/AppWebAPI/" + action).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            JSONObject envelope = new JSONObject(scanner.useDelimiter("\\A").next());
            assertEquals(envelope.toString(), "1", envelope.getString("status"));
            return envelope;
        }
    }

    /** Another user joins with the code and buys count BGT at partner price, paid. */
    static State.Account memberWhoBought(String code, int count) throws Exception {
        State.Account member = App.newAccount(App.start());
        act("bgtFirstSedCode", "uid", member.uid, "code", code);
        act("saleTeamOrderPay", "uid", member.uid, "paytype", "2", "count", String.valueOf(count), "code", code);
        GroupActions.notifyPaid(member.uid);
        return member;
    }

    /** The test's user becomes a team head (partner type 2, 8% commission) with a direct member who bought 200 and an indirect one who bought 100. */
    State.Account[] makeTeam() throws Exception {
        user.isshi = "1";
        act("saveBGTSalePartnerInfo", "uid", user.uid, "paytype", "2", "tid", "2", "teamname", "新星团队",
                "uname", "张三", "phone", "13912345678", "money", "500000");
        GroupActions.notifyPaid(user.uid);
        State.Account direct = memberWhoBought("HT" + user.uid, 200);
        State.Account indirect = memberWhoBought("HT" + direct.uid, 100);
        relogin(UserInfo::isSaleTeamHead);
        return new State.Account[]{direct, indirect};
    }

    /** The app logs in again (as on coming to the foreground) and the user info shows what the server now says. */
    static void relogin(Predicate<UserInfo> shows) {
        HTApplicationLike.getInstance().login();
        StandIn.idleUntil(() -> shows.test(HTApplicationLike.getInstance().getUserInfo()));
    }

    static AlertDialog payDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.ll_zfb));
        return dialog;
    }

    /** The menu's application entry shows the explanation with its buttons; applying opens the form; paying the fee makes a team head. */
    @Test
    public void applyForPartnerAndPay() {
        user.isshi = "1";
        relogin(info -> "1".equals(info.getIsshi()));
        GroupExplainActivity explain = App.open(GroupExplainActivity.class, null);
        assertEquals(View.VISIBLE, explain.findViewById(R.id.ll_buttom).getVisibility());
        explain.btnGroup.performClick();
        GroupBGTApplyActivity apply = App.open(GroupBGTApplyActivity.class, waitStarted(explain));
        StandIn.idleUntil(() -> apply.llType.getChildCount() == 3);
        apply.llType.getChildAt(1).performClick();
        apply.cbCheck.setChecked(true);
        apply.cbCheck1.setChecked(true);
        apply.etGroupName.setText("新星团队");
        apply.etLinkname.setText("张三");
        apply.etLinkPhone.setText("1391234567");
        apply.btnBuy.performClick();
        App.idle(200);
        App.eventually(() -> assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast()));
        apply.etLinkPhone.setText("13912345678");
        // Alipay answers unpaid: the screen stays and the user is no team head.
        apply.btnBuy.performClick();
        payDialog().findViewById(R.id.ll_zfb).performClick();
        StandIn.idleUntil(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", user.issaleteamhead);
        PayTask.setNextResultStatus("9000");
        apply.btnBuy.performClick();
        payDialog().findViewById(R.id.ll_zfb).performClick();
        Intent next = waitStarted(apply);
        assertEquals(GroupMenuActivity.class.getName(), next.getComponent().getClassName());
        GroupActions.notifyPaid(user.uid);
        assertEquals("1", user.issaleteamhead);
        assertEquals("2", user.tixiTid);
    }

    /** Application rule: a user who does not meet the conditions gets the list of them instead of the form. */
    @Test
    public void applyRefusedListsConditions() {
        GroupExplainActivity explain = App.open(GroupExplainActivity.class, null);
        explain.btnGroup.performClick();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lst_view) != null);
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lst_view);
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals(null, App.nextStarted(explain));
    }

    /** A team head's dashboard, direct and indirect members, commission and daily sales. */
    @Test
    public void teamHeadDashboardAndRecords() throws Exception {
        State.Account[] members = makeTeam();
        GroupMenuActivity menu = openFromMenu(GroupMenuActivity.class);
        StandIn.idleUntil(() -> menu.tvTeamCode.getText().toString().equals("邀请码:HT" + user.uid));
        assertEquals("新星团队", menu.tvTeamName.getText().toString());
        assertTrue(menu.tvTeamSale.getText().toString().contains("150.00元"));
        menu.tvRight.performClick();
        GroupExplainActivity explain = App.open(GroupExplainActivity.class, App.nextStarted(menu));
        assertEquals(View.GONE, explain.findViewById(R.id.ll_buttom).getVisibility());

        menu.rlJian.performClick();
        GroupManRecordctivity jian = App.open(GroupManRecordctivity.class, App.nextStarted(menu));
        RecyclerView rows = (RecyclerView) jian.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, jian.tvTip.getVisibility());

        menu.llSpread.performClick();
        GroupSaleTeamRecodActivity commission = App.open(GroupSaleTeamRecodActivity.class, App.nextStarted(menu));
        StandIn.idleUntil(() -> commission.mListAdpater.getCount() == 2);
        assertEquals("12.00", user.rmbbgt);

        menu.rlGroup.performClick();
        GroupDailyRecodActivity daily = App.open(GroupDailyRecodActivity.class, App.nextStarted(menu));
        StandIn.idleUntil(() -> daily.mListAdpater.getCount() == 1);
    }

    /** Withdrawing the head's commission to Alipay, refusals, and the history. */
    @Test
    public void withdrawEarnings() throws Exception {
        makeTeam();
        GroupMenuActivity menu = openFromMenu(GroupMenuActivity.class);
        menu.btnGroup.performClick();
        App.idle(200);
        App.eventually(() -> assertEquals("请到账号设置内绑定支付宝", ShadowToast.getTextOfLatestToast()));
        user.alipayname = "张三";
        relogin(info -> "True".equals(info.getIsalipay()));
        menu.btnGroup.performClick();
        GroupCashActivity cash = App.open(GroupCashActivity.class, App.nextStarted(menu));
        assertEquals("12.00", cash.etBGTRmb.getText().toString());
        withdraw(cash, "5", "wrong");
        StandIn.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        withdraw(cash, "20", user.pwd);
        StandIn.idleUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        withdraw(cash, "5", user.pwd);
        StandIn.idleUntil(() -> "提现申请已提交,请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7.00", user.rmbbgt);
        StandIn.idleUntil(() -> "7.00".equals(cash.etBGTRmb.getText().toString()));

        menu.rlTixian.performClick();
        GroupCashRecodActivity history = App.open(GroupCashRecodActivity.class, App.nextStarted(menu));
        RecyclerView rows = (RecyclerView) history.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
    }

    private static void withdraw(GroupCashActivity cash, String yuan, String password) {
        cash.etRMB.setText(yuan);
        cash.btnCash.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_psw)).setText(password);
        dialog.findViewById(R.id.tv_cancel).performClick();
    }

    /** A partner buys at partner price under the code entered; unpaid changes nothing, paid shows in the records. */
    @Test
    public void buyAtPartnerPrice() throws Exception {
        act("bgtFirstSedCode", "uid", user.uid, "code", GroupActions.SEED_TEAM_CODE);
        relogin(info -> "2".equals(info.getBgtType()));
        GroupMenuActivity menu = openFromMenu(GroupMenuActivity.class);
        menu.rlBuy.performClick();
        GroupBGTActivity buy = App.open(GroupBGTActivity.class, App.nextStarted(menu));
        StandIn.idleUntil(() -> GroupActions.SEED_TEAM_CODE.equals(buy.etGroupName.getText().toString()));
        assertTrue(!buy.etGroupName.isEnabled());
        assertEquals("0.50元/枚", buy.tvGroupPrice.getText().toString());
        buy.btnBuy.performClick();
        App.idle(200);
        App.eventually(() -> assertEquals("请先进行实名认证", shownMessage()));
        user.isshi = "1";
        relogin(info -> "1".equals(info.getIsshi()));
        buy.btnBuy.performClick();
        App.idle(200);
        App.eventually(() -> assertEquals("请先阅读并同意购买须知", ShadowToast.getTextOfLatestToast()));
        buy.cbCheck1.setChecked(true);
        buy.btnBuy.performClick();
        payDialog().findViewById(R.id.ll_zfb).performClick();
        StandIn.idleUntil(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));
        PayTask.setNextResultStatus("9000");
        buy.tvGroupPrice.setText("");
        buy.btnBuy.performClick();
        payDialog().findViewById(R.id.ll_zfb).performClick();
        StandIn.idleUntil(() -> "已支付".equals(ShadowToast.getTextOfLatestToast()));
        // The paid answer reloads the screen on the main thread.
        StandIn.idleUntil(() -> "0.50元/枚".equals(buy.tvGroupPrice.getText().toString()));
        GroupActions.notifyPaid(user.uid);

        buy.tvRight.performClick();
        GroupBGTRecordctivity records = App.open(GroupBGTRecordctivity.class, App.nextStarted(buy));
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        TextView count = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_gold_title);
        assertEquals("100枚", count.getText().toString());
    }

    /** A user bound to an organisation buys at organisation price and sees the purchase. */
    @Test
    public void buyAtOrganisationPrice() throws Exception {
        user.isshi = "1";
        act("bgtFirstSedCode", "uid", user.uid, "code", GroupActions.SEED_ORG_CODE);
        relogin(info -> "1".equals(info.getBgtType()) && "1".equals(info.getIsshi()));
        OrganBGTActivity buy = openFromMenu(OrganBGTActivity.class);
        StandIn.idleUntil(() -> GroupActions.SEED_ORG_CODE.equals(buy.etGroupName.getText().toString()));
        assertEquals("0.60元/枚", buy.tvGroupPrice.getText().toString());
        buy.cbCheck1.setChecked(true);
        PayTask.setNextResultStatus("9000");
        buy.btnBuy.performClick();
        payDialog().findViewById(R.id.ll_zfb).performClick();
        StandIn.idleUntil(() -> "已支付".equals(ShadowToast.getTextOfLatestToast()));
        GroupActions.notifyPaid(user.uid);

        buy.tvRight.performClick();
        OrganBGTRecordctivity records = App.open(OrganBGTRecordctivity.class, App.nextStarted(buy));
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        TextView money = (TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_gold);
        assertEquals("300.00元", money.getText().toString());
    }

    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
