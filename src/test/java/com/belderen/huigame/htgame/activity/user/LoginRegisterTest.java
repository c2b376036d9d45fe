package com.belderen.huigame.htgame.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.fragment.MyNewFragment;
import com.belderen.huigame.htgame.standin.AccountActions;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.StandInServer;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.standin.WeChat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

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
        shadowOf(getMainLooper()).idle();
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

    @Test
    public void loginRefusesABadPhoneAnEmptyPasswordAndAWrongPassword() {
        State.Account account = App.newAccount(server);
        LoginActivity login = App.open(LoginActivity.class, null);
        type(login, R.id.et_mobile, "1380013800");
        type(login, R.id.et_psw, account.pwd);
        click(login, R.id.btn_login);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, account.phone);
        type(login, R.id.et_psw, "  ");
        click(login, R.id.btn_login);
        assertEquals("请填写正确的密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_psw, account.pwd + "9");
        click(login, R.id.btn_login);
        waitToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("-1", uid());
    }

    @Test
    public void weChatLoginWithoutTheWeChatAppSaysSoAndStays() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(WeChat.PACKAGE);
        LoginActivity login = App.open(LoginActivity.class, null);
        click(login, R.id.btn_wxlogin);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithAnSmsCodeCreatesTheAccountAndLogsIn() {
        String phone = freePhone();
        LoginActivity login = App.open(LoginActivity.class, null);
        click(login, R.id.tv_register);
        RegisterActivity register = App.open(RegisterActivity.class, App.nextStarted(login));
        type(register, R.id.et_mobile, phone);
        click(register, R.id.tv_send);
        waitToast("短信已发送");
        TextView send = (TextView) register.findViewById(R.id.tv_send);
        assertFalse(send.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", send.getText().toString());

        type(register, R.id.et_psw, "abc123");
        type(register, R.id.et_yzm, AccountActions.lastCode(AccountActions.CODE_REGEDIT, phone));
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        click(register, R.id.btn_register);
        waitToast("注册成功");
        State.Account account = server.getState().accountByPhone(phone);
        assertEquals("abc123", account.pwd);
        assertEquals(account.uid, uid());
        assertEquals(MainActivity.class.getName(), App.nextStarted(register).getComponent().getClassName());
    }

    @Test
    public void registerChecksPhonePasswordAgreementCodeAndRefusesATakenPhoneOrAWrongCode() {
        State.Account taken = App.newAccount(server);
        String phone = freePhone();
        RegisterActivity register = App.open(RegisterActivity.class, null);
        type(register, R.id.et_mobile, taken.phone);
        click(register, R.id.tv_send);
        waitToast("该手机号已注册");

        type(register, R.id.et_mobile, "2" + phone.substring(1));
        click(register, R.id.btn_register);
        assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_mobile, phone);
        type(register, R.id.et_psw, "12345");
        click(register, R.id.btn_register);
        assertEquals(View.VISIBLE, register.findViewById(R.id.tv_psw_tip).getVisibility());
        type(register, R.id.et_psw, "123456");
        click(register, R.id.btn_register);
        assertEquals(View.GONE, register.findViewById(R.id.tv_psw_tip).getVisibility());
        assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        click(register, R.id.btn_register);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(register, R.id.tv_send);
        waitToast("短信已发送");
        click(register, R.id.btn_register);
        assertEquals("请输入有效的验证码", ShadowToast.getTextOfLatestToast());
        String code = AccountActions.lastCode(AccountActions.CODE_REGEDIT, phone);
        type(register, R.id.et_yzm, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.btn_register);
        waitToast("验证码错误");
        assertNull(server.getState().accountByPhone(phone));
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetAForgottenPasswordWithAnSmsCode() {
        State.Account account = App.newAccount(server);
        LoginActivity login = App.open(LoginActivity.class, null);
        click(login, R.id.tv_forget);
        ForgetActivity forget = App.open(ForgetActivity.class, App.nextStarted(login));
        type(forget, R.id.et_mobile, freePhone());
        click(forget, R.id.tv_send);
        waitToast("该手机号未注册");

        type(forget, R.id.et_mobile, account.phone);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(forget, R.id.tv_send);
        waitToast("发送成功");
        type(forget, R.id.et_new_psw, "new654321");
        type(forget, R.id.et_yzm, AccountActions.lastCode(AccountActions.CODE_FORGOT, account.phone));
        click(forget, R.id.btn_confirm);
        waitToast("重设成功,请重新登录");
        assertEquals("new654321", account.pwd);
        assertTrue(forget.isFinishing());
    }

    private String freePhone() {
        synchronized (server.getState()) {
            String phone;
            do {
                phone = "137" + (10000000 + (int) (Math.random() * 89999999));
            } while (server.getState().accountByPhone(phone) != null);
            return phone;
        }
    }

    private static MyNewFragment myTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyNewFragment) return (MyNewFragment) fragment;
        }
        throw new AssertionError("no My tab");
    }
}
