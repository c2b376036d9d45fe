// Stand-in for the AdView ad network's landing-page model (sub.utils.AdViewLandPageModel, not
// served here), which the app's AdViewLandingPage builds by name: it shows the clicked ad's link
// (intent extra "adview_url", put there by the loader stand-ins) in a WebView.
package com.belderen.huigame.htgame.sub.utils;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdViewLandPageModel {
    private final WebView webView;

    public AdViewLandPageModel(Activity activity) {
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient());
        activity.setContentView(webView);
        String url = activity.getIntent().getStringExtra("adview_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public void onDestroy() {
        webView.destroy();
    }
}
