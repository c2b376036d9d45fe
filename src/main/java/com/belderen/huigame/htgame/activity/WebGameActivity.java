/*
 * Runs a full-screen web game and builds a room-sharing image when the game asks for one. The game
 * URL comes from game_web_path_param, which takes priority, or from a "common" parameter string,
 * and an optional hongbao extra shows a reward dialog. onCreate also starts HTQRCodeImageRequest
 * for the user's share URL and head image. That request must run before a share, because
 * createQrcode later reads its QR bitmap. When the page calls shareRoomCode, the room code, user
 * name and QR are rendered into a layout. That layout is drawn onto a background bitmap, which is
 * then shown and shared.
 */
package com.belderen.huigame.htgame.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.dialog.HongbaoDialog;
import com.belderen.huigame.htgame.helper.WebViewHelper;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.http.htapp.HTQRCodeImageRequest;
import com.belderen.huigame.htgame.model.UserInfo;
import com.belderen.huigame.htgame.utils.ImageUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;

import java.util.Map;

public class WebGameActivity extends BaseActivity {
    RelativeLayout rlAdv;
    TextView tvSecond;
    WebView gameWebView;
    HongbaoDialog dialog;
    private int onlinetime = 0;
    HTQRCodeImageRequest mImageRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        setContentView(R.layout.activity_game);
        Intent intent = getIntent();
        if (intent != null) {
            String game_web_path_param = intent.getStringExtra("game_web_path_param");
            String common = intent.getStringExtra("common");
            String hongbao = intent.getStringExtra("hongbao");
            if (StringUtil.isVaild(game_web_path_param)) {
                if (!game_web_path_param.startsWith("http"))
                    game_web_path_param = "http://" + game_web_path_param;
                init(game_web_path_param);
            } else if (StringUtil.isVaild(common)) {
                Map<String, String> map = StringUtil.getParamsMap(common);
                String url = map.get("url");
                String ispostpars = map.get("ispostpars");
                if (StringUtil.isVaild(url)) {
                    // ispostpars "1" appends the user's parameters straight onto the URL.
                    if ("1".equals(ispostpars)) {

                        url += UserInfoUtil.getParams(getUserInfo());
                    }
                    init(url);
                }
            }
            if (StringUtil.isVaild(hongbao)){
                dialog = new HongbaoDialog(this);
                // The hongbao value is shown as the amount followed by the coin suffix.
                dialog.show(getString(R.string.dialog_hongbao_get_title),hongbao+"金币");
            }

        }

        tvSecond = (TextView)findViewById(R.id.tv_second);
        rlAdv = (RelativeLayout)findViewById(R.id.rl_adv);
        // The QR request starts on every create, so its bitmap can be ready by the time the page
        // asks to share a room.
        getImage(HTAppRequest.getUserShareUrl(getUserInfo()), getUserInfo());

    }

    private void getImage(String url, UserInfo user) {
        String decodeurl = "";
        // The head image URL is passed together with the share URL to requsetImage.
        decodeurl = UserInfoUtil.getHeadImgUrl(user);
        mImageRequest = new HTQRCodeImageRequest(this);
        mImageRequest.requsetImage(url, decodeurl);

    }

    @SuppressLint("JavascriptInterface")
    private void init(String url) {
        gameWebView = (WebView) findViewById(R.id.wv_game);
        // Only shareRoomCode is exposed to the page under the name htsj.
        gameWebView.addJavascriptInterface(new JSInterface(), "htsj");
        gameWebView.loadUrl(url);
        WebViewHelper.initWebView(gameWebView);
        gameWebView.loadUrl(url);
        gameWebView.requestFocus();

    }


    @Override
    protected void onDestroy() {
        // gameWebView stays null when neither extra produced a URL, so init never ran.
        if (gameWebView != null) {
            gameWebView.removeAllViews();
            gameWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check matters here because no WebView exists when no URL was given.
        if (keyCode == KeyEvent.KEYCODE_BACK && gameWebView != null && gameWebView.canGoBack()) {
            gameWebView.goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private final class JSInterface {
        @JavascriptInterface
        public void shareRoomCode(String code) {
            // WebView calls this method off the UI thread, so building the image and showing the
            // dialog are posted to the UI thread.
            runOnUiThread(() -> shareGameUrlDialogShow(code));
        }
    }

    protected void shareGameUrlDialogShow(String code) {
        Bitmap back = BitmapFactory.decodeResource(getResources(), R.mipmap.background_share_room)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(back);
        Paint mPaint = new Paint();
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
        int backWidth = back.getWidth();
        int backHeight = back.getHeight();
        Bitmap qr2 = createQrcode(code);
        int qrWidth = qr2.getWidth();
        int qrHeight = qr2.getHeight();
        mPaint.setColor(Color.RED);
        // The QR card is centred horizontally and placed at 75% of the free vertical space. For
        // example, a 720×1280 background with a 400×500 card gives x=160 and y=585.
        canvas.drawBitmap(qr2, (backWidth - qrWidth) / 2, (float) ((backHeight - qrHeight) * 0.75), mPaint);
        // The share action reuses the same composed bitmap that the dialog displays.
        setmImpShare(i -> mWXConfig.shareImg(back, i));
        showShareDialog(back);
    }

    private Bitmap createQrcode(String code) {
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The layout is inflated without a parent and never attached; ImageUtil.getBitmapByView
        // renders it off-screen into a bitmap.
        View v = mInflater.inflate(R.layout.layout_share_room, null);
        TextView textView_title = (TextView) v.findViewById(R.id.tv_room);
        TextView tv_user = (TextView) v.findViewById(R.id.tv_user);
        ImageView imageViewQR = (ImageView) v.findViewById(R.id.iv_qcode);
        UserInfo user = getUserInfo();
        textView_title.setText(code);
        tv_user.setText(user.getUname());
        // The QR image comes from mImageRequest, which onCreate created, so this depends on
        // getImage having run first.
        imageViewQR.setImageBitmap(mImageRequest.getmQrcodeBitmap());
        return ImageUtil.getBitmapByView(v);
    }
}
