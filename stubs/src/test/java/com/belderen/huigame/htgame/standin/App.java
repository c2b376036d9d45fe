package com.belderen.huigame.htgame.standin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.utils.MD5Util;
import com.belderen.huigame.htgame.utils.SharedpreferesUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Test helper that does the host's part for the app under Robolectric: starts the stand-in
 * backend, grants the permissions a user would grant, logs in the way the app itself does on start
 * (stored credentials, then HTApplicationLike.login), and lets time pass on the main looper.
 */
public final class App {
    private App() {
    }

    /** Starts the stand-in backend, grants the app's runtime permissions and installs the stand-in WeChat app. */
    public static StandInServer start() {
        StandInServer server = StandIn.start();
        WeChat.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    /** A new account on the stand-in, so a test's writes don't meet another test's. */
    public static State.Account newAccount(StandInServer server) {
        synchronized (server.getState()) {
            return server.getState().addAccount("139" + (10000000 + (int) (Math.random() * 89999999)),
                    "123456", "用户" + (int) (Math.random() * 1000));
        }
    }

    /**
     * Logs in as the given account the way the app does on start: the credentials are stored as
     * the login screen stores them, then HTApplicationLike.login() runs and the answer arrives.
     */
    public static UserInfo logIn(State.Account account) {
        Application app = RuntimeEnvironment.getApplication();
        SharedpreferesUtil.saveValue(app, "datas", "login_iser", MD5Util.encryptPassword(account.phone));
        SharedpreferesUtil.saveValue(app, "datas", "login_ps", MD5Util.encryptPassword(account.pwd));
        HTApplicationLike.getInstance().login();
        StandIn.idleUntil(() -> account.uid.equals(HTApplicationLike.getInstance().getUserInfo().getUid()));
        UserInfo user = HTApplicationLike.getInstance().getUserInfo();
        if (!UserInfoUtil.checkLogin(user)) throw new AssertionError("not logged in");
        return user;
    }

    /** Starts the stand-in and logs in as a fresh account. */
    public static State.Account startLoggedIn() {
        State.Account account = newAccount(start());
        logIn(account);
        return account;
    }

    /** Lets time pass: the main looper runs what is due while background answers arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs the check until it passes, letting time pass between tries (10 s at most): an answer
     * from the backend may still be on its way when a slow machine runs the test.
     */
    public static void eventually(Runnable check) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) throw e;
            }
            idle(50);
        }
    }

    /** Opens a screen the way the app starts it, and returns it once created and resumed. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        Intent i = intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent;
        i.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** A finger pulls the view down by 600 px and lets go, as a user pulls to refresh. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 610, 0));
    }

    /** What the refresh layout's header says ("正在刷新..." while a refresh runs). */
    public static String refreshHeader(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ClassicsHeader) return ((ClassicsHeader) layout.getChildAt(i)).getText().toString();
        }
        return null;
    }

    /** The next screen the given one started, or null. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}
