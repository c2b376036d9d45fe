package com.belderen.huigame.htgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.user.RegisterActivity;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.StandInServer;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.utils.MD5Util;
import com.belderen.huigame.htgame.utils.RequestPermissions;
import com.belderen.huigame.htgame.utils.SharedpreferesUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start jobs: the app's start, the stored login, the main screen and its checks. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private static boolean isLoggedIn() {
        return UserInfoUtil.checkLogin(HTApplicationLike.getInstance().getUserInfo());
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void launchGoesFromSplashToMainWithAppParams() {
        App.start();
        StartupActivity splash = App.open(StartupActivity.class, null);
        assertNull(App.nextStarted(splash));
        App.idle(3500);
        Intent next = App.nextStarted(splash);
        assertNotNull("the splash opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // getAPPInit's name/val pairs are read into the app parameters
        assertEquals("5", HTApplicationLike.getAPPParam("read_zxxs_intervaltime"));
        assertTrue(HTApplicationLike.getAPPParam("xs_init_url").startsWith("http://"));
    }

    @Test
    public void permissionsGrantedDuringTheSplashOpenTheMainScreenOnce() {
        App.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        StartupActivity splash = App.open(StartupActivity.class, null);
        assertNull("no warning before the user has answered", ShadowDialog.getLatestDialog());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(100, RequestPermissions.APP_PERMISSIONS, new int[]{0, 0, 0});
        App.idle(4000);
        int mains = 0;
        for (Intent next; (next = App.nextStarted(splash)) != null; ) {
            if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) mains++;
        }
        assertEquals("the main screen opens once", 1, mains);
    }

    @Test
    public void s2_storedLoginLogsInOnForegroundAndStatus2LogsOut() {
        StandInServer server = App.start();
        State.Account account = App.newAccount(server);
        android.app.Application app = RuntimeEnvironment.getApplication();
        SharedpreferesUtil.saveValue(app, "datas", "login_iser", MD5Util.encryptPassword(account.phone));
        SharedpreferesUtil.saveValue(app, "datas", "login_ps", MD5Util.encryptPassword(account.pwd));
        assertFalse(isLoggedIn());

        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        StandIn.idleUntil(StartJobsTest::isLoggedIn);
        assertEquals(account.uid, HTApplicationLike.getInstance().getUserInfo().getUid());

        // the password changed elsewhere: the next return to the foreground answers status "2"
        account.pwd = "changed";
        screen.pause().stop();
        screen.restart().start().resume();
        StandIn.idleUntil(() -> !isLoggedIn());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(SharedpreferesUtil.getValue(app, "datas", "login_iser"));
    }

    @Test
    public void mainScreenTabsSwitchByExtrasAndDoubleBackExits() {
        App.startLoggedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        App.idle(500);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_page);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        controller.newIntent(new Intent().putExtra("select_position", 4));
        assertEquals(4, pager.getCurrentItem());
        controller.newIntent(new Intent().putExtra("common", "position=1"));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xFF8D72FA, ((TextView) main.findViewById(R.id.tv_news)).getCurrentTextColor());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            throw new AssertionError("a second Back within 2 s exits");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionCheckFromAboutAndOnStart() {
        StandInServer server = App.start();
        AboutUsActivity about = App.open(AboutUsActivity.class, null);
        about.findViewById(R.id.ll_check_version).performClick();
        StandIn.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        server.getState().latestVersion = "1.6.0";
        try {
            App.open(MainActivity.class, null);
            StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最新版本:1.6.0"));
        } finally {
            server.getState().latestVersion = "1.5.1";
        }
    }

    @Test
    public void newUserPromptLeadsToRegister() {
        App.start();
        MainActivity main = App.open(MainActivity.class, null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.iv_hongbao).performClick();
        Intent next = App.nextStarted(main);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlineTimeOfAppAndNewsTabReachTheServer() {
        State.Account account = App.startLoggedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent().putExtra("select_position", 1));
        App.idle(61000);
        controller.pause().stop();
        StandIn.idleUntil(() -> account.onlineMinutes.containsKey("appOnline")
                && account.onlineMinutes.containsKey("InfoOnline"));
        assertEquals(Integer.valueOf(1), account.onlineMinutes.get("appOnline"));
        assertEquals(Integer.valueOf(1), account.onlineMinutes.get("InfoOnline"));
    }
}
