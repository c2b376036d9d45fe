package com.belderen.huigame.htgame.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's access to the WeChat SDK: sign-in, binding, sharing, and the API object used for
 * WeChat Pay.
 */
public class WXConfig {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * The state sent with an authorisation request, so the answer tells sign-in from binding.
     */
    public static final String STATE_LOGIN = "wx_login";
    public static final String STATE_BIND = "wx_bind";

    private static final int THUMB_SIZE = 150;

    private IWXAPI api;

    public WXConfig(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public IWXAPI getApi() {
        return api;
    }

    public boolean isWeChatAppInstalled(Context context) {
        return api.isWXAppInstalled();
    }

    public void loginWX() {
        sendAuth(STATE_LOGIN);
    }

    public void bindWX() {
        sendAuth(STATE_BIND);
    }

    private void sendAuth(String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    /**
     * @param type 0 to a friend, 1 to the moments (朋友圈)
     */
    public void shareImg(Bitmap bitmap, int type) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.setThumbImage(createThumb(bitmap));
        send("img", msg, type);
    }

    /**
     * @param which 0 to a friend, 1 to the moments (朋友圈)
     */
    public void shareUrl(String title, String text, String url, Bitmap bitmap, int which) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        if (bitmap != null) {
            msg.setThumbImage(createThumb(bitmap));
        }
        send("webpage", msg, which);
    }

    private void send(String type, WXMediaMessage msg, int which) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = which == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * WeChat takes only a small thumbnail; it keeps the picture's aspect ratio.
     */
    private Bitmap createThumb(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = (float) THUMB_SIZE / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
