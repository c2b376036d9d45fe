package com.belderen.huigame.htgame.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.AccountActivity;
import com.belderen.huigame.htgame.activity.GameDetailActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.activity.ShareSecondActivity;
import com.belderen.huigame.htgame.activity.WebActivity;
import com.belderen.huigame.htgame.activity.user.LoginActivity;
import com.belderen.huigame.htgame.activity.user.RegisterActivity;
import com.belderen.huigame.htgame.model.WXUserInfo;
import com.belderen.huigame.htgame.standin.AccountActions;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.StandInServer;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.standin.WeChat;
import com.belderen.huigame.htgame.standin.WeChatActions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** WeChat sign-in, binding, sharing and paying, answered by the stand-in WeChat app through the app's wxapi screens. */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest {

    /** Waits until the app starts the screen (WeChat's own screen, started before it, is passed over). */
    private static Intent started(Activity from, Class<?> screen) {
        Intent[] next = new Intent[1];
        StandIn.idleUntil(() -> (next[0] = App.nextStarted(from)) != null
                && screen.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void newWeChatUserRegistersWithTheProfileThenLogsInByWeChat() {
        StandInServer server = App.start();
        WeChat.user = WeChatActions.addUser("微信新人");
        LoginActivity login = App.open(LoginActivity.class, null);
        login.findViewById(R.id.btn_wxlogin).performClick();
        assertTrue(login.isFinishing());
        Intent next = started(login, RegisterActivity.class);
        WXUserInfo profile = (WXUserInfo) next.getSerializableExtra("wxuserinfo");
        assertEquals(WeChat.user.openid, profile.openid);
        assertEquals("微信新人", profile.nickname);

        RegisterActivity register = App.open(RegisterActivity.class, next);
        String phone = "136" + (10000000 + (int) (Math.random() * 89999999));
        type(register, R.id.et_mobile, phone);
        register.findViewById(R.id.tv_send).performClick();
        StandIn.idleUntil(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_psw, "abc123");
        type(register, R.id.et_yzm, AccountActions.lastCode(AccountActions.CODE_REGEDIT, phone));
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        StandIn.idleUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        State.Account account = server.getState().accountByPhone(phone);
        assertEquals(WeChat.user.openid, account.wxopenid);
        assertEquals("微信新人", account.wxname);

        // Logged out, the same WeChat user now logs in straight away.
        AccountActivity settings = App.open(AccountActivity.class, null);
        settings.findViewById(R.id.btn_loginout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        LoginActivity again = App.open(LoginActivity.class, null);
        again.findViewById(R.id.btn_wxlogin).performClick();
        StandIn.idleUntil(() -> "登陆成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), App.nextStarted(again).getComponent().getClassName());
        assertEquals(account.uid, HTApplicationLike.getInstance().getUserInfo().getUid());
    }

    @Test
    public void bindingOnTheAccountScreenShowsTheWeChatName() {
        State.Account user = App.startLoggedIn();
        AccountActivity account = App.open(AccountActivity.class, null);
        TextView bind = account.findViewById(R.id.hl_wx).findViewById(R.id.tv_text_backgroud);
        TextView name = account.findViewById(R.id.hl_wx).findViewById(R.id.tv_name);
        // Refused (no one signed in to WeChat): the answer screen closes, nothing changes.
        bind.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> !WeChat.answers.isEmpty());
        assertEquals(WXConfig.STATE_BIND, ((SendAuth.Req) WeChat.requests.get(0)).state);
        assertTrue(WeChat.answers.get(0).isFinishing());
        assertEquals("未绑定", name.getText().toString());

        WeChat.user = WeChatActions.addUser("微信绑定");
        bind.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> "微信绑定".equals(name.getText().toString()));
        assertEquals("微信绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("更改", bind.getText().toString());
        assertEquals(WeChat.user.openid, user.wxopenid);
    }

    @Test
    public void sharingAGameAndTheInvitationReachesWeChat() {
        State.Account account = App.startLoggedIn();
        GameDetailActivity detail = App.open(GameDetailActivity.class, new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("htgame://game?mid=100")));
        App.eventually(() -> assertEquals("下载", ((TextView) detail.findViewById(R.id.tv_action)).getText().toString()));
        detail.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_friend).performClick();
        StandIn.idleUntil(() -> WeChat.answers.size() == 1);
        SendMessageToWX.Req game = (SendMessageToWX.Req) WeChat.requests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, game.scene);
        assertEquals("http://api.gameshare.example/Page/MyGameShare.aspx?uid=" + account.uid + "&mid=100",
                ((WXWebpageObject) game.message.mediaObject).webpageUrl);

        ShareSecondActivity invite = App.open(ShareSecondActivity.class, null);
        ImageView image = (ImageView) invite.findViewById(R.id.iv_qcode_background);
        StandIn.idleUntil(() -> image.getDrawable() != null);
        invite.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_circle).performClick();
        StandIn.idleUntil(() -> WeChat.answers.size() == 2);
        SendMessageToWX.Req picture = (SendMessageToWX.Req) WeChat.requests.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, picture.scene);
        assertTrue(picture.message.mediaObject instanceof WXImageObject);
        assertTrue(WeChat.answers.get(1).isFinishing());
    }

    @Test
    public void luckyWheelPaidByWeChatShowsTheUnpaidThenThePaidResult() throws Exception {
        State.Account account = App.startLoggedIn();
        WebActivity wheel = App.open(WebActivity.class, new Intent().putExtra("common_title", "幸运转盘")
                .putExtra("common", "title=幸运转盘&url_type=LuckyTurntable&ispostpars=1"));
        WebView web = (WebView) wheel.findViewById(R.id.web);
        Object bridge = shadowOf(web).getJavascriptInterface("htsj");
        java.lang.reflect.Method pay = bridge.getClass().getMethod("luckvippay", String.class);
        pay.setAccessible(true);
        pay.invoke(bridge, "L1" + account.uid);
        StandIn.idleUntil(() -> "showResult_Vip(0)".equals(shadowOf(web).getLastEvaluatedJavascript()));
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());

        WeChat.payNextPaid();
        pay.invoke(bridge, "L2" + account.uid);
        StandIn.idleUntil(() -> "showResult_Vip(1)".equals(shadowOf(web).getLastEvaluatedJavascript()));
    }
}
