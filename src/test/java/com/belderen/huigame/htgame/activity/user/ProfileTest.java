package com.belderen.huigame.htgame.activity.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.AccountActivity;
import com.belderen.huigame.htgame.activity.MainActivity;
import com.belderen.huigame.htgame.activity.WebActivity;
import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.standin.AccountActions;
import com.belderen.huigame.htgame.standin.App;
import com.belderen.huigame.htgame.standin.HomeActions;
import com.belderen.huigame.htgame.standin.StandIn;
import com.belderen.huigame.htgame.standin.State;
import com.belderen.huigame.htgame.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

/** Password, mobile, nickname, avatar, real-name check and VIP delivery screens of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static void waitToast(String text) {
        try {
            StandIn.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
        }
    }

    static byte[] jpeg() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The screen a row of the account screen opens. */
    private static <T extends Activity> T openFromAccount(int row, Class<T> screen) {
        AccountActivity account = App.open(AccountActivity.class, null);
        click(account, row);
        Intent next = App.nextStarted(account);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return App.open(screen, next);
    }

    @Test
    public void changePasswordTakesEffectOnTheNextLogin() {
        State.Account account = App.startLoggedIn();
        String old = account.pwd;
        RePasswordActivity screen = openFromAccount(R.id.hl_repassword, RePasswordActivity.class);
        type(screen, R.id.et_new_psw, "pw7654321");
        click(screen, R.id.btn_confirm);
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_old_psw, old + "x");
        type(screen, R.id.et_new_psw, "");
        click(screen, R.id.btn_confirm);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_new_psw, "pw7654321");
        click(screen, R.id.btn_confirm);
        waitToast("旧密码错误");
        assertEquals(old, account.pwd);

        type(screen, R.id.et_old_psw, old);
        click(screen, R.id.btn_confirm);
        waitToast("修改成功");
        assertTrue(screen.isFinishing());
        assertEquals("pw7654321", account.pwd);
        // The stored login still holds the old password: the next start's login is refused and logs out.
        HTApplicationLike.getInstance().login();
        StandIn.idleUntil(() -> "-1".equals(HTApplicationLike.getInstance().getUserInfo().getUid()));
    }

    @Test
    public void bindAMobileNumberWithAnSmsCode() {
        State.Account account = App.startLoggedIn();
        State.Account other = App.newAccount(App.start());
        BindMobileActivity screen = openFromAccount(R.id.tv_bind, BindMobileActivity.class);
        type(screen, R.id.et_mobile, other.phone);
        click(screen, R.id.tv_send);
        waitToast("该手机号已被绑定");

        String phone = "136" + account.uid + "000";
        type(screen, R.id.et_mobile, phone);
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        click(screen, R.id.tv_send);
        waitToast("已发送");
        click(screen, R.id.btn_register);
        assertEquals("请输入有效的验证码", ShadowToast.getTextOfLatestToast());
        String code = AccountActions.lastCode(AccountActions.CODE_BIND, phone);
        type(screen, R.id.et_yzm, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.btn_register);
        waitToast("验证码错误");
        type(screen, R.id.et_yzm, code);
        click(screen, R.id.btn_register);
        waitToast("绑定成功");
        assertTrue(screen.isFinishing());
        assertEquals(phone, account.phone);
    }

    @Test
    public void renameScreenFromTheMenuChangesTheNickname() {
        State.Account account = App.startLoggedIn();
        ReNameActivity screen = App.open(ReNameActivity.class, null);
        EditText name = (EditText) screen.findViewById(R.id.et_name);
        assertEquals(account.uname, name.getText().toString());
        name.setText(" ");
        click(screen, R.id.btn_confirm);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("新昵称" + account.uid);
        click(screen, R.id.btn_confirm);
        waitToast("修改成功");
        assertEquals("新昵称" + account.uid, account.uname);
        App.eventually(() -> assertEquals(account.uname, HTApplicationLike.getInstance().getUserInfo().getUname()));
        assertEquals(account.uid, HTApplicationLike.getInstance().getUserInfo().getUid());
    }

    @Test
    public void headImageScreenUploadsTheCroppedAlbumPicture() throws IOException {
        State.Account account = App.startLoggedIn();
        HeadImgActivity screen = App.open(HeadImgActivity.class, null);
        ShadowActivity shadow = shadowOf(screen);
        click(screen, R.id.btn_select);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop app writes the square picture to the file the helper names.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getExternalFilesDirs("head_photo.jpg", screen))) {
            out.write(jpeg());
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        click(screen, R.id.btn_confirm);
        waitToast("上传成功");
        StandIn.idleUntil(screen::isFinishing);
        assertTrue(account.picpath.contains("head_" + account.uid));
        assertEquals(account.picpath, HTApplicationLike.getInstance().getUserInfo().getPicpath());
    }

    @Test
    public void realNameCheckUploadsTheIdPhotoAndTheNameReadable() throws IOException {
        State.Account account = App.startLoggedIn();
        IdentificationImgActivity screen = openFromAccount(R.id.ht_identification, IdentificationImgActivity.class);
        ShadowActivity shadow = shadowOf(screen);
        click(screen, R.id.btn_confirm);
        assertEquals("请填写身份证姓名", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_name, "张三");
        click(screen, R.id.btn_confirm);
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_cardid, "110101199001011234");
        click(screen, R.id.btn_confirm);
        assertEquals("请拍摄身份证照片", ShadowToast.getTextOfLatestToast());

        // A cancelled pick leaves the screen usable (no compressing dialog left up).
        click(screen, R.id.iv_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        App.idle(300);
        App.eventually(() -> assertFalse(ShadowDialog.getLatestDialog().isShowing()));

        Uri photo = Uri.parse("content://media/internal/images/media/9");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg()));
        click(screen, R.id.iv_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
        pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(screen, R.id.btn_confirm);
        waitToast("审核中");
        StandIn.idleUntil(screen::isFinishing);
        assertEquals("张三", account.realname);
        assertEquals("110101199001011234", account.idcard);
        StandIn.idleUntil(() -> "99".equals(HTApplicationLike.getInstance().getUserInfo().getIsshi()));
    }

    @Test
    public void vipDeliveryDetailsNeedThePaidOrderAndEveryFieldAndPaidMakesVip() throws Exception {
        State.Account account = App.startLoggedIn();
        AddressActivity without = App.open(AddressActivity.class, null);
        click(without, R.id.btn_confirm);
        assertEquals("获取订单失败，请联系客服", ShadowToast.getTextOfLatestToast());

        // A paid VIP order from the VIP page opens the delivery details for that order.
        WebActivity vip = App.open(WebActivity.class, IntentCreator.createVIPIntent(
                HTApplicationLike.getInstance().getUserInfo(), RuntimeEnvironment.getApplication()));
        Object bridge = shadowOf((WebView) vip.findViewById(R.id.web)).getJavascriptInterface("htsj");
        Method vippay = bridge.getClass().getMethod("vippay");
        vippay.setAccessible(true);
        vippay.invoke(bridge);
        PayTask.setNextResultStatus("9000");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_zfb).performClick();
        Intent[] opened = new Intent[1];
        StandIn.idleUntil(() -> (opened[0] = App.nextStarted(vip)) != null);
        assertEquals(AddressActivity.class.getName(), opened[0].getComponent().getClassName());
        String orderno = opened[0].getStringExtra("orderno");
        AddressActivity screen = App.open(AddressActivity.class, opened[0]);
        click(screen, R.id.btn_confirm);
        assertEquals("请填写收件人", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_man, "李四");
        type(screen, R.id.et_phone, "0101234567");
        click(screen, R.id.btn_confirm);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone, "13912345678");
        click(screen, R.id.btn_confirm);
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_address, "北京市东城区一号");
        // Before the payment platform's paid notice: no delivery details, no VIP.
        click(screen, R.id.btn_confirm);
        waitToast("订单未支付");
        assertEquals("0", account.viptype);
        HomeActions.vipPaid(orderno);
        click(screen, R.id.btn_confirm);
        waitToast("填写成功，请等待收件");
        assertTrue(screen.isFinishing());
        assertEquals("北京市东城区一号", AccountActions.vipOrderSendInfo(orderno).get("sendaddrs"));

        // VIP now: the My tab offers renewal, the account screen shows the end date.
        HTApplicationLike.getInstance().login();
        StandIn.idleUntil(() -> HTApplicationLike.getInstance().getUserInfo().isVip());
        MainActivity main = App.open(MainActivity.class, null);
        click(main, R.id.ll_my);
        StandIn.idleUntil(() -> "立即续费".equals(((TextView) main.findViewById(R.id.tv_vip)).getText().toString()));
        View end = App.open(AccountActivity.class, null).findViewById(R.id.ht_vip);
        assertEquals(account.vipendtime.substring(0, 10), ((TextView) end.findViewById(R.id.tv_text_simple)).getText().toString());
    }
}
