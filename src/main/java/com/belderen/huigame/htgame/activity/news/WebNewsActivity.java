/*
 * Displays one news article in a WebView. The id passed in the intent is used to request the
 * article record, and the first element of the reply's data array supplies the linkurl that is
 * loaded. The WebView field stays null until that request succeeds and init runs, so teardown
 * checks it before use. A missing or invalid id, a reply without data, or an empty data array
 * leaves the page without content, and a failed request shows a toast with the error text.
 */
package com.belderen.huigame.htgame.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.helper.OrderHelper;
import com.belderen.huigame.htgame.helper.WebViewHelper;
import com.belderen.huigame.htgame.http.ImpListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebNewsActivity extends BaseActivity {

    WebView gameWebView;
    ProgressBar progressBar;
    OrderHelper mOrderHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_news);

        setSecondPagerStyle("惠游链快报");
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        mOrderHelper = new OrderHelper(this);

        Intent i = getIntent();
        if (i != null) {
            String id = i.getStringExtra("id");
            // No request is made when the id extra is absent or fails the validity check.
            if (StringUtil.isVaild(id)) {
                getDocument(id);
            }
        }
    }

    private void getDocument(String id) {
        addHttpQueue(HTAppRequest.getPublicNoticeInfo2Request(id, new ImpListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.has("data")) {
                    try {
                        JSONArray array = response.getJSONArray("data");
                        if (array.length() != 0) {
                            // Only the first record is used, even if the array holds more.
                            JSONObject object = array.getJSONObject(0);
                            String url = object.getString("linkurl");
                            init(url);
                        }
                    } catch (JSONException e) {
                        // A missing linkurl or malformed JSON is only logged, so the page remains
                        // blank.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorStr) {
                sendToastMsg("请求失败,请重试:" + errorStr);
            }
        }));
    }

    @SuppressLint("JavascriptInterface")
    private void init(String url) {
        // The view is looked up here rather than in onCreate, so the field stays null until a link
        // is known.
        gameWebView = (WebView) findViewById(R.id.web);
        WebViewHelper.initWebView(gameWebView);
        WebViewHelper.setProgress(gameWebView, progressBar);
        gameWebView.loadUrl(url);
        gameWebView.requestFocus();
    }

    @Override
    protected void onDestroy() {
        if (gameWebView != null) {
            // Child views are removed before destroy, and both run before the base class teardown.
            gameWebView.removeAllViews();
            gameWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the web view only exists once the news link has been loaded
        if ((keyCode == KeyEvent.KEYCODE_BACK) && gameWebView != null && gameWebView.canGoBack()) {
            gameWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
