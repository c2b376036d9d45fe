/*
 * Shows a web page in a WebView and lets that page call back into the app for ads, VIP payment,
 * lucky-draw orders and shop pages. The URL and title come from the launching intent, either from
 * a "common" parameter string or from separate title and path extras, and init builds the WebView
 * once the URL is known. Page scripts reach Java through a JSInterface object registered as
 * "htsj". Payment outcomes reach this activity through a listener held by HTApplicationLike, which
 * vippay and luckvippay set and onDestroy clears. Results go back to the page by running the
 * showResult or showResult_Vip script functions.
 */
package com.belderen.huigame.htgame.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.shop.LycheeDetailActivity;
import com.belderen.huigame.htgame.activity.user.AddressActivity;
import com.belderen.huigame.htgame.dialog.PayDialog;
import com.belderen.huigame.htgame.helper.InterstitialAdHelper;
import com.belderen.huigame.htgame.helper.OrderHelper;
import com.belderen.huigame.htgame.helper.WebViewHelper;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.belderen.huigame.htgame.utils.ScreenUtil;
import com.belderen.huigame.htgame.utils.StringUtil;
import com.belderen.huigame.htgame.utils.UserInfoUtil;

import java.util.Map;

import org.json.JSONObject;

public class WebActivity extends BaseActivity {

    ProgressBar progressBar;
    WebView gameWebView;
    String WEB_TAG = "";
    private InterstitialAdHelper mHelper;
    OrderHelper mOrderHelper;
    PayDialog mPayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setSecondPagerStyle("个人中心");
        // progressBar must be assigned before init runs, because init passes it to
        // WebViewHelper.setProgress.
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        mOrderHelper = new OrderHelper(this);
        Intent intent = getIntent();
        if (intent != null) {
            String common = getIntent().getStringExtra("common");
            if (StringUtil.isVaild(common)) {
                // The keys read below are title, url, url_type and ispostpars; a missing key gives
                // null from the map.
                Map<String, String> map = StringUtil.getParamsMap(common);
                String title = map.get("title");
                String url = map.get("url");

                String url_type = map.get("url_type");
                String ispostpars = map.get("ispostpars");
                if (StringUtil.isVaild(title)) {
                    setSecondPagerStyle(title);
                }
                // A url_type of LuckyTurntable replaces whatever url the map held with a fixed
                // page address.
                if("LuckyTurntable".equals(url_type)){
                    url = "https://api.lucky.example/page/LuckyTurntable/index.aspx";
                }
                // The user parameters are appended directly to the URL with no separator added
                // here.
                if ("1".equals(ispostpars)) {
                    url += UserInfoUtil.getParams(getUserInfo());
                }
                init(url);
            } else {
                String web_titl_param = intent.getStringExtra("web_title_param");
                if (StringUtil.isVaild(web_titl_param)) {
                    setSecondPagerStyle(web_titl_param);
                }
                String web_path_param = intent.getStringExtra("web_path_param");
                init(web_path_param);
            }

        }
        // The page's showAdv call loads this ad, and closing it runs showResult so the page learns
        // the ad finished.
        mHelper = new InterstitialAdHelper(this, "10", "7559", this) {
            @Override
            public void onInterstitialAdClosed() {
                showResult();
            }
        };
        mPayDialog = new PayDialog(this);
        // Choosing a pay type in the dialog starts a VIP payment for the current uid, and the
        // result arrives through the listener that vippay installs.
        mPayDialog.setOnPayClickListener((helper, type) -> {
            mOrderHelper.vipPay(getUserInfo().getUid(), type);
        });

    }

    @SuppressLint("JavascriptInterface")
    private void init(String url) {
        LogUtil.i("web:" + url);
        gameWebView = (WebView) findViewById(R.id.web);
        WebViewHelper.initWebView(gameWebView);
        WebViewHelper.setProgress(gameWebView,progressBar);
        // The page calls these methods under the name htsj, and only the methods marked
        // @JavascriptInterface are reachable from script.
        gameWebView.addJavascriptInterface(new JSInterface(), "htsj");
        gameWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The tag is wrapped in single quotes inside the script, so an empty WEB_TAG skips
                // the call entirely.
                if (StringUtil.isVaild(WEB_TAG)) {
                    WebViewHelper.runJavaScript("getElementHeight('" + WEB_TAG + "')", gameWebView);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
        gameWebView.loadUrl(url);
        gameWebView.requestFocus();

    }


    @Override
    protected void onDestroy() {
        // gameWebView is only assigned inside init, which runs only when the intent is non-null.
        if (gameWebView != null) {
            gameWebView.removeAllViews();
            gameWebView.destroy();
        }
        // Clearing the global pay listener stops a later payment result from touching this
        // destroyed activity's views.
        HTApplicationLike.setOnPayListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page's own history, and the activity handles the key only when
        // there is nothing left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && gameWebView.canGoBack()) {
            gameWebView.goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * WebView calls these methods off the UI thread, so any method that touches views or dialogs
     * posts that work with runOnUiThread.
     */
    private final class JSInterface {
        @JavascriptInterface
        public void scrollTo(int height) {
            // The page passes a height in dp, which is converted to pixels while the horizontal
            // scroll position is kept.
            runOnUiThread(() -> gameWebView.scrollTo(gameWebView.getScrollX(), ScreenUtil.dip2px(WebActivity.this,height)));
        }

        @JavascriptInterface
        public void showAdv() {
            mHelper.load();
        }

        @JavascriptInterface
        public void vippay() {
            // The listener is installed before the dialog opens. Every result reloads the page;
            // status 0 also opens AddressActivity and passes errCode as the order number.
            HTApplicationLike.setOnPayListener((status, errCode) -> runOnUiThread(() -> {
                gameWebView.reload();
                if (status == 0) {
                    Intent intent = new Intent(WebActivity.this, AddressActivity.class);
                    intent.putExtra("orderno", errCode);
                    startActivity(intent);
                }
            }));
            runOnUiThread(() -> mPayDialog.show());
        }

        @JavascriptInterface
        public void luckvippay(String orderid) {
            // Status 0 re-fetches the order through sucess and reports 1 to the page; any other
            // status reports 0 at once.
            HTApplicationLike.setOnPayListener((status, errCode) -> {
                if (status == 0)
                    sucess(orderid);
                else {
                    showResult_Vip("0");
                }
            });
            // The order lookup starts the flow whose payment result comes back through the
            // listener set above.
            runOnUiThread(() -> mOrderHelper.getOrderInfo(orderid));
        }
        @JavascriptInterface
        public void startShopPage(String faid, String id_pro) {
            Intent intent = new Intent(WebActivity.this, LycheeDetailActivity.class);
            intent.putExtra("wid", faid);
            intent.putExtra("kuid", id_pro);
            startActivity(intent);
            // Finishing here means Back from the shop page does not return to this web page.
            finish();
        }
    }

    /**
     * The page is told 1 only once the order request responds; the response body itself is not
     * read.
     */
    private void sucess(String orderid) {
        mOrderHelper.getOrderInfo(orderid, createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                showResult_Vip("1");
            }
        }));
    }

    /**
     * 广告
     */
    public void showResult() {
        WebViewHelper.runJavaScript("showResult()", gameWebView);
    }

    /**
     * 会员
     */
    public void showResult_Vip(String ret) {
        // ret is inserted without quotes, so passing "1" produces the call showResult_Vip(1) with
        // a numeric argument.
        WebViewHelper.runJavaScript("showResult_Vip(" + ret + ")", gameWebView);
    }
}
