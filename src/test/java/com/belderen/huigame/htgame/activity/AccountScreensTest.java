package com.belderen.huigame.htgame.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.user.ExpRecodActivity;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.activity.gold.SpreadRecodActivity;
import com.belderen.huigame.htgame.fragment.MyNewFragment;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.GoldActions;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.utils.FileUtil;
import com.belderen.huigame.htgame.utils.SharedpreferesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.Set;

import javax.imageio.ImageIO;

/** The account screen, the My tab and the screens they open (level, experience log, about, invite). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void waitToast(String text) {
        try {
            StandIn.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
        }
    }

    /** The value (or title) shown by an account row. */
    private static String row(Activity screen, int row, int part) {
        return ((TextView) screen.findViewById(row).findViewById(part)).getText().toString();
    }

    private static String started(Activity from) {
        Intent next = App.nextStarted(from);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void accountScreenShowsTheUserCopiesServiceContactsAndLogsOut() {
        State.Account account = App.startLoggedIn();
        AccountActivity screen = App.open(AccountActivity.class, null);
        assertEquals(account.uname, row(screen, R.id.hl_uname, R.id.tv_text_simple));
        assertEquals("未绑定", row(screen, R.id.hl_wx, R.id.tv_name));
        assertEquals("未绑定", row(screen, R.id.hl_afb, R.id.tv_text_backgroud));
        assertEquals("未认证", row(screen, R.id.ht_identification, R.id.tv_text_simple));
        // A screen's answer arrives before the head-image dialog was ever opened.
        screen.onActivityResult(1, Activity.RESULT_CANCELED, null);

        click(screen.findViewById(R.id.hl_wx_service));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服微信号复制成功,请使用微信或电话联系客服", ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.btn_loginout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("已退出", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("-1", HTApplicationLike.getInstance().getUserInfo().getUid());
        String stored = SharedpreferesUtil.getValue(RuntimeEnvironment.getApplication(), "datas", "login_iser");
        assertTrue(stored == null || stored.isEmpty());
    }

    @Test
    public void bindAlipayOnlyWhenTheAuthorisationSucceeds() {
        State.Account account = App.startLoggedIn();
        AccountActivity screen = App.open(AccountActivity.class, null);
        View alipay = screen.findViewById(R.id.hl_afb).findViewById(R.id.tv_text_backgroud);
        click(alipay);
        waitToast("支付宝授权失败,请重试");
        assertEquals("", account.alipayname);

        AuthTask.setNextResult("9000", "success=\"true\"&auth_code=\"a1b2c3d4\"&result_code=\"200\"&user_id=\"2088\"");
        click(alipay);
        waitToast("支付宝绑定成功");
        assertEquals("支付宝用户c3d4", account.alipayname);
        StandIn.idleUntil(() -> "支付宝用户c3d4".equals(row(screen, R.id.hl_afb, R.id.tv_name)));
        assertEquals("更改", row(screen, R.id.hl_afb, R.id.tv_text_backgroud));
    }

    @Test
    public void changeNicknameInTheAccountDialog() {
        State.Account account = App.startLoggedIn();
        AccountActivity screen = App.open(AccountActivity.class, null);
        click(screen.findViewById(R.id.hl_uname));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.et_name);
        assertEquals(account.uname, name.getText().toString());
        name.setText("");
        click(dialog.findViewById(R.id.btn_confirm));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("小明" + account.uid);
        click(dialog.findViewById(R.id.btn_confirm));
        waitToast("修改成功");
        assertEquals("小明" + account.uid, account.uname);
        assertFalse(dialog.isShowing());
        StandIn.idleUntil(() -> account.uname.equals(row(screen, R.id.hl_uname, R.id.tv_text_simple)));
    }

    @Test
    public void changeAvatarInTheAccountDialogWithACameraPhoto() throws Exception {
        State.Account account = App.startLoggedIn();
        AccountActivity screen = App.open(AccountActivity.class, null);
        ShadowActivity shadow = shadowOf(screen);
        click(screen.findViewById(R.id.hl_head));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btn_camera));
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        try (FileOutputStream out = new FileOutputStream(FileUtil.getExternalFilesDirs("head_photo.jpg", screen))) {
            out.write(jpeg.toByteArray());
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        click(dialog.findViewById(R.id.btn_confirm));
        waitToast("上传成功");
        StandIn.idleUntil(() -> account.picpath.equals(HTApplicationLike.getInstance().getUserInfo().getPicpath()));
        assertTrue(account.picpath.contains("head_" + account.uid + "_" + jpeg.size()));
    }

    @Test
    public void myTabShowsTheAccountSummaryAndItsLinksNeedALogin() {
        App.start();
        MainActivity loggedOut = App.open(MainActivity.class, null);
        click(loggedOut.findViewById(R.id.ll_my));
        MyNewFragment tab = myTab(loggedOut);
        StandIn.idleUntil(() -> "立即开通".equals(((TextView) tab.getView().findViewById(R.id.tv_vip)).getText().toString()));
        assertEquals("a guest has no member badge", View.GONE, tab.getView().findViewById(R.id.iv_member).getVisibility());
        click(tab.getView().findViewById(R.id.rl_gold));
        assertEquals(LoginActivity.class.getName(), started(loggedOut));

        State.Account account = App.newAccount(App.start());
        GoldActions.assets(account).bgtPoints = 7;
        App.logIn(account);
        MainActivity main = App.open(MainActivity.class, null);
        click(main.findViewById(R.id.ll_my));
        View my = myTab(main).getView();
        StandIn.idleUntil(() -> account.uname.equals(((TextView) my.findViewById(R.id.tv_id)).getText().toString()));
        assertEquals(String.valueOf(account.gold), ((TextView) my.findViewById(R.id.tv_my_gold_num)).getText().toString());
        assertEquals("LV.1", ((TextView) my.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("7", ((TextView) my.findViewById(R.id.tv_bgt_num)).getText().toString());
        assertEquals("价值:7.00元", ((TextView) my.findViewById(R.id.tv_bgt_price)).getText().toString());
        // The account's referrals: 3 direct (2 VIP), 2 indirect (1 VIP).
        int[] counts = {R.id.ms_zhi, 3, R.id.ms_jian, 2, R.id.ms_zhi_vip, 2, R.id.ms_jian_vip, 1};
        for (int i = 0; i < counts.length; i += 2) {
            assertEquals(String.valueOf(counts[i + 1]),
                    ((TextView) my.findViewById(counts[i]).findViewById(R.id.tv_value)).getText().toString());
        }
        assertEquals(3, ((ListView) my.findViewById(R.id.lst_tips)).getAdapter().getCount());
        click(my.findViewById(R.id.tv_myset));
        assertEquals(AccountActivity.class.getName(), started(main));
        click(my.findViewById(R.id.btn_share));
        assertEquals(ShareSecondActivity.class.getName(), started(main));
        click(my.findViewById(R.id.ll_spread));
        assertEquals(SpreadRecodActivity.class.getName(), started(main));
        click(my.findViewById(R.id.iv_service));
        assertEquals("客服微信号复制成功,请使用微信或电话联系客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedAccountScreenAndMyTabNoLongerListenToUserChanges() {
        App.startLoggedIn();
        Set<?> listeners = ReflectionHelpers.getStaticField(HTApplicationLike.class, "mUserLinstener");
        int before = listeners.size();
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class).setup();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before + 2, listeners.size());
        account.pause().stop().destroy();
        main.pause().stop().destroy();
        assertEquals(before, listeners.size());
    }

    @Test
    public void levelShowsGrowthAndOpensTheExperienceLogAndTheRules() {
        State.Account account = App.startLoggedIn();
        LevelActivity level = App.open(LevelActivity.class, null);
        assertEquals(String.valueOf(account.exp), ((TextView) level.findViewById(R.id.tv_level_value)).getText().toString());
        // Today: the day's login (5) of 5 + 10 + 20 possible.
        StandIn.idleUntil(() -> "5/35".equals(((TextView) level.findViewById(R.id.tv_progress)).getText().toString()));
        assertEquals(3, ((ListView) level.findViewById(R.id.lst_view)).getAdapter().getCount());
        assertEquals("Lv.2", ((TextView) level.findViewById(R.id.tv_now_level)).getText().toString());

        click(level.findViewById(R.id.tv_level_tip));
        assertEquals(ExpandableDocumentActivity.class.getName(), started(level));
        click(level.findViewById(R.id.tv_detail));
        ExpRecodActivity log = App.open(ExpRecodActivity.class, App.nextStarted(level));
        RecyclerView list = (RecyclerView) log.findViewById(R.id.recyclerView);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
        assertEquals("每日登录", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_gold_title)).getText().toString());
    }

    @Test
    public void aboutShowsTheVersionAndChecksForUpdates() {
        App.startLoggedIn();
        AccountActivity account = App.open(AccountActivity.class, null);
        click(account.findViewById(R.id.hl_about));
        AboutUsActivity about = App.open(AboutUsActivity.class, App.nextStarted(account));
        assertTrue(((TextView) about.findViewById(R.id.tv_ver)).getText().toString().startsWith("版本号:1.5.1"));
        click(about.findViewById(R.id.ll_check_version));
        waitToast("已是最新版本");
    }

    @Test
    public void inviteFriendsDrawsTheShareImageWithIncomeAndQrCode() {
        State.Account account = App.startLoggedIn();
        synchronized (App.start().getState()) {
            account.rmb = "12.50";
        }
        ShareSecondActivity share = App.open(ShareSecondActivity.class, null);
        ImageView image = (ImageView) share.findViewById(R.id.iv_qcode_background);
        StandIn.idleUntil(() -> image.getDrawable() != null);
        assertEquals("12.50", share.mRmb);
    }

    private static MyNewFragment myTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyNewFragment) return (MyNewFragment) fragment;
        }
        throw new AssertionError("no My tab");
    }
}
