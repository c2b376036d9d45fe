package com.belderen.huigame.htgame.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the WeChat app on the phone, which the real WeChat SDK the app uses talks to.
 * {@link #install()} puts the package "com.tencent.mm", signed with the certificate the SDK checks,
 * into Robolectric's package manager, and watches the screens started into it: a request the SDK
 * hands to WeChat (sign-in, share, pay) is answered as WeChat answers, by opening the app's own
 * ".wxapi.WXEntryActivity" or ".wxapi.WXPayEntryActivity" (if the app declares and exports it)
 * with the SDK's answer in the extras, as the SDK's handleIntent reads them.
 * Sign-in: the WeChat user signed in here ({@link #user}) agrees and WeChat's servers
 * ({@link WeChatActions}) hand out a code; with no one signed in it is denied. Share: sent.
 * Pay: unpaid (the user cancelled) unless a test's own call to {@link #payNextPaid()} makes the
 * next payment paid. Every request is kept in {@link #requests}. NewProcessReset clears all of it
 * after each test.
 */
public final class WeChat {
    public static final String PACKAGE = "com.tencent.mm";

    /** The WeChat user signed in to the WeChat app, or null. */
    public static WeChatActions.User user;
    /** The requests the app handed to WeChat, in order. */
    public static final List<BaseReq> requests = new ArrayList<>();
    /** The app's screens WeChat opened with its answers, in order. */
    public static final List<Activity> answers = new ArrayList<>();
    private static boolean nextPaid;
    private static Instrumentation.ActivityMonitor monitor;

    private WeChat() {
    }

    /** Installs the WeChat app (once per test). */
    public static void install() {
        if (monitor != null) return;
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = PACKAGE;
        weChat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(WeChat.class.getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"),
                "WX_APP_SIGNATURE"))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = PACKAGE;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        monitor = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (intent.getComponent() == null || !PACKAGE.equals(intent.getComponent().getPackageName())) return null;
                new Handler(Looper.getMainLooper()).post(() -> answer(intent));
                return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
            }
        };
        ShadowInstrumentation.getInstrumentation().addMonitor(monitor);
    }

    /** For tests only: the next payment answers paid (once). */
    public static void payNextPaid() {
        nextPaid = true;
    }

    /** After each test (NewProcessReset). */
    public static void reset() {
        user = null;
        requests.clear();
        answers.clear();
        nextPaid = false;
        monitor = null;
    }

    private static void answer(Intent sent) {
        Bundle extras = sent.getExtras();
        String entry = ".wxapi.WXEntryActivity";
        BaseReq req;
        BaseResp resp;
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Req auth = new SendAuth.Req(extras);
                SendAuth.Resp authResp = new SendAuth.Resp();
                authResp.state = auth.state;
                if (user == null) {
                    authResp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
                } else {
                    authResp.code = WeChatActions.issueCode(user);
                }
                req = auth;
                resp = authResp;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                req = new SendMessageToWX.Req(extras);
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                PayReq pay = new PayReq();
                pay.fromBundle(extras);
                PayResp payResp = new PayResp();
                payResp.prepayId = pay.prepayId;
                payResp.extData = pay.extData;
                payResp.errCode = nextPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                nextPaid = false;
                req = pay;
                resp = payResp;
                entry = ".wxapi.WXPayEntryActivity";
                break;
            default:
                return;
        }
        requests.add(req);
        resp.transaction = req.transaction;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        String appPackage = sent.getStringExtra("_mmessage_appPackage");
        String content = sent.getStringExtra("_mmessage_content");
        Intent intent = new Intent().setClassName(appPackage, appPackage + entry).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, PACKAGE));
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (screen == null || !screen.activityInfo.exported) return;
        Class<? extends Activity> type = ReflectionHelpers.loadClass(WeChat.class.getClassLoader(), screen.activityInfo.name)
                .asSubclass(Activity.class);
        answers.add(Robolectric.buildActivity(type, intent).setup().get());
    }
}
