/*
 * Loads a banner by its id and shows whatever the server's answer points to. onCreate sets the
 * title and starts the request, and nothing loads when the id extra is missing. dealDate picks the
 * first usable field of the answer. An htshop link opens the shop detail screen, and any other
 * linkurl is opened in the WebView. Only when no usable link exists is the contents HTML rendered
 * instead.
 */
package com.belderen.huigame.htgame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.shop.LycheeDetailActivity;
import com.belderen.huigame.htgame.helper.WebViewHelper;
import com.belderen.huigame.htgame.http.OnJsonObjectRequestListener;
import com.belderen.huigame.htgame.http.htapp.HTAppRequest;
import com.belderen.huigame.htgame.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBannerActivity extends BaseActivity {
    WebView gameWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        gameWebView = (WebView) findViewById(R.id.web);

        Intent intent = getIntent();
        if (intent != null) {
            // The extra named web_title_param supplies the page title.
            String web_path_param = intent.getStringExtra("web_title_param");
            if (StringUtil.isVaild(web_path_param)) {
                setSecondPagerStyle(web_path_param);
            }
            String id = intent.getStringExtra("id");
            if (StringUtil.isVaild(id)) {
                request(id);
            }

        }

    }

    private void initLink(String url) {
        WebViewHelper.initWebViewDocument(gameWebView);
        gameWebView.loadUrl(url);
        gameWebView.requestFocus();

    }

    private void initContent(String html){
        // Html.fromHtml followed by toString drops tags and decodes entities, so escaped markup
        // such as &lt;p&gt; becomes <p> before it reaches the WebView.
        html = Html.fromHtml(html).toString();
        WebViewHelper.initWebView(gameWebView);
        WebViewHelper.setWebHtmlContent(html,gameWebView);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && gameWebView.canGoBack()) {
            gameWebView.goBack();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void request(String id) {
        // A wait dialog stays up while the banner request runs.
        addHttpQueueWithWaitDialog(HTAppRequest.getBannerInfo(id, createDefaultHTHttpListner(new OnJsonObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    dealDate(jsonObject);
                } catch (JSONException e) {
                    // A malformed response is only logged, so the page stays blank.
                    e.printStackTrace();
                }
            }
        })));
    }

    private void dealDate(JSONObject jo) throws JSONException {
        if (jo.has("linkurl")){
            String linkurl = jo.getString("linkurl");
            if (StringUtil.isVaild(linkurl)){
                if (linkurl.startsWith("htshop://?")){
                    String params = linkurl.replace("htshop://?","");
                    String[] stringArr = params.split("&");
                    Intent intent = new Intent(this, LycheeDetailActivity.class);
                    for (String str : stringArr) {
                        String[] sUrlParam = str.split("=");
                        intent.putExtra(sUrlParam[0],sUrlParam.length > 1 ? sUrlParam[1] : "");
                    }
                    startActivity(intent);
                    finish();
                    return;
                }
                String url = "";
                if (!linkurl.startsWith("http")){
                    url = "http://"+linkurl;
                }else{
                    url = linkurl;
                }
                if(checkLogin()){
                    // uid joins with & when a query already exists, so "…/p?a=1" becomes
                    // "…/p?a=1&uid=42", and with ? otherwise.
                    url = url+(url.contains("?") ? "&" : "?")+"uid="+getUserInfo().getUid();
                }
                initLink(url);
                return;
            }
        }
        // contents is used only when linkurl is absent or empty.
        if (jo.has("contents")){
            String contents = jo.getString("contents");
            if (StringUtil.isVaild(contents)){
                initContent(contents);
                return;
            }
        }
    }
}
