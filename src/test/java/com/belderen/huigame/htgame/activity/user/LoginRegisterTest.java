package com.belderen.huigame.htgame.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.fragment.MyNewFragment;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.StandInServer;
import com.belderen.huigame.htgame.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering and resetting a password, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = App.start();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void waitToast(String text) {
        StandIn.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String uid() {
        return HTApplicationLike.getInstance().getUserInfo().getUid();
    }

    @Test
    public void logInWithPhoneAndPasswordShowsTheUserOnMyTabAndLogsInAgainOnNextStart() {
        State.Account account = App.newAccount(server);
        LoginActivity login = App.open(LoginActivity.class, null);
        type(login, R.id.et_mobile, account.phone);
        type(login, R.id.et_psw, account.pwd);
        click(login, R.id.btn_login);
        waitToast("登陆成功");
        assertEquals(account.uid, uid());
        assertTrue(login.isFinishing());

        Intent next = App.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = App.open(MainActivity.class, next);
        click(main, R.id.ll_my);
        App.idle(500);
        TextView name = myTab(main).getView().findViewById(R.id.tv_id);
        StandIn.idleUntil(() -> account.uname.equals(name.getText().toString()));
        assertEquals(account.phone, ((TextView) myTab(main).getView().findViewById(R.id.tv_mobile)).getText().toString());

        // Next start: the app logs in again from the stored login and gets the server's current user.
        synchronized (server.getState()) {
            account.uname = "改名" + account.uid;
        }
        HTApplicationLike.getInstance().login();
        StandIn.idleUntil(() -> account.uname.equals(HTApplicationLike.getInstance().getUserInfo().getUname()));
    }

    private static MyNewFragment myTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyNewFragment) return (MyNewFragment) fragment;
        }
        throw new AssertionError("no My tab");
    }
}
