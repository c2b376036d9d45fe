/*
 * Shows a web page in a WebView together with a banner advert. The address comes from the
 * xs_init_url app parameter, or from a built-in default when that value is not valid. A background
 * thread fetches the page with Jsoup, hides elements of the "logo" and "app_float" classes, and
 * loads the edited HTML with the original address as its base. If the fetch fails, the page is
 * loaded directly and injected script hides the same elements once loading finishes. Back steps
 * through web history, and the banner is posted on start and stopped on stop.
 */
package com.belderen.huigame.htgame.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.adview.AdViewHelper;
import com.belderen.huigame.htgame.helper.WebViewHelper;
import com.belderen.huigame.htgame.utils.StringUtil;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NovelActivity extends BaseActivity {

    /**
     * Used whenever the xs_init_url parameter is missing or not valid.
     */
    String NOVEL_URL = "http://h5.17k.com";

    ProgressBar progressBar;
    WebView webView;

    AdViewHelper helper;
    RelativeLayout AdvBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel);
        setSecondPagerStyle("小说");
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wv_novel);
        AdvBanner = (RelativeLayout) findViewById(R.id.ll_banner_novel);
        progressBar = (ProgressBar) findViewById(R.id.pb_web_novel);
        WebViewHelper.initWebView(webView);
        String url = HTApplicationLike.getAPPParam("xs_init_url");
        if (!StringUtil.isVaild(url)) {
            url = NOVEL_URL;
        }
        helper = new AdViewHelper("12","7527", AdvBanner, this);
        helper.init();
        String finalUrl = url;
        // The fetch runs off the main thread, and the edited document is handed back through
        // runOnUiThread because WebView must be used on the UI thread. The 10000 ms timeout limits
        // how long the fetch can block before the fallback runs.
        new Thread(() -> {
            try {
                Document doc = Jsoup.connect(finalUrl).timeout(10000).get();
                displayNoneByClassName(doc, "logo");
                displayNoneByClassName(doc, "app_float");
                runOnUiThread(() -> {
                    // Using the original address as the base URL lets relative links and resources
                    // in the edited HTML resolve against the site.
                    webView.loadDataWithBaseURL(finalUrl, doc.outerHtml(), "text/html", "utf-8", null);
                });
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    // On an IOException the page is loaded from its address instead, and the
                    // script set up in init hides the elements after the page loads.
                    init(finalUrl);
                });
            }
        }).start();
    }

    /**
     * Replaces the whole style attribute of each matching element with display:none, which keeps
     * the elements in the document; if nothing matches, the document is unchanged.
     */
    private void displayNoneByClassName(Document doc, String className) {
        Elements elements = doc.getElementsByClass(className);
        for (Element element : elements) {
            element.attr("style", "display:none");
        }
    }

    void init(String url) {
        webView.loadUrl(url);
        // On API 21 and later, insecure resources are allowed inside secure pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            // 加载开始的调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            // 加载完成的时候调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each finished load the script defines four page functions, runs the two
                // hiding functions at once, and runs displayLogo one second later.
                String de = "javascript:function change() {" +
                        "var logos=document.getElementsByClassName(\"logo\");" +
                        "for(var i=0;i<logos.length;i++) {" +
                        "logos[i].src='http://admin.example/Themes/Images/default/bgamelogo2.png';" +
                        "logos[i].style='width: 70px;height:auto !important;'}" +
                        "}" +
                        "function hideFloat() {" +
                        "var logos=document.getElementsByClassName(\"app_float\");" +
                        "for(var i=0;i<logos.length;i++) {" +
                        "logos[i].style.display='none';" +
                        "}" +
                        "}" +
                        "function hideLogo() {" +
                        "var logos=document.getElementsByClassName(\"logo\");" +
                        "for(var i=0;i<logos.length;i++) {" +
                        "logos[i].style.display='none';" +
                        "}" +
                        "}" +
                        "function displayLogo() {" +
                        "var logos=document.getElementsByClassName(\"logo\");" +
                        "for(var i=0;i<logos.length;i++) {" +
                        "logos[i].style.display='display';" +
                        "}" +
                        "}";
                // The first call only defines the functions and the later calls invoke them by
                // name, so this order must hold.
                webView.loadUrl(de);
                webView.loadUrl("javascript:hideLogo()");
                webView.loadUrl("javascript:hideFloat()");
                getHandler().postDelayed(() -> {
                    webView.loadUrl("javascript:displayLogo()");
                }, 1000);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Goes back only when an earlier history entry exists; otherwise the activity
                // finishes.
                if (webView.canGoBack() && webView.copyBackForwardList().getCurrentIndex() >= 1) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                    return false;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Makes onStart post the banner once per visible period; onStop clears the flag so the next
     * start posts it again.
     */
    boolean hasLoadAdv;

    @Override
    protected void onStart() {
        super.onStart();
        if (!hasLoadAdv && helper != null) {
            hasLoadAdv = true;
            helper.postAdv();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        hasLoadAdv = false;
        if (helper != null) {
            helper.stopAdv();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (helper != null) {
            // Runs before onStart posts the banner again, because a restart always precedes the
            // next start.
            helper.getAidCount();
        }
    }
}
