/*
 * Shows a fixed news page in a WebView built in code and placed in the rl_news container, with a
 * banner ad in ll_banner_news. The back key walks the WebView's history before the host handles
 * it. updateFragment re-runs the banner setup.
 */
package com.belderen.huigame.htgame.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.adview.SAdviewBannerHelper;
import com.belderen.huigame.htgame.helper.WebViewHelper;

public class NewsFragment extends BaseFragment {
    String NOVEL_URL = "http://h5.cp.cashtoutiao.com/m/news/newslist";

    WebView webView;

    SAdviewBannerHelper helper;
    RelativeLayout AdvBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        AdvBanner = (RelativeLayout) view.findViewById(R.id.ll_banner_news);
        // The WebView is created with the activity context and added in code rather than declared
        // in the layout.
        webView = new WebView(getActivity());
        ((FrameLayout) view.findViewById(R.id.rl_news)).addView(webView);
        WebViewHelper.initWebView(webView);
        webView.loadUrl(NOVEL_URL);
        // The helper is kept in a field so that updateFragment can set up the same banner again.
        helper = new SAdviewBannerHelper("13", AdvBanner, getActivity());
        helper.init(getActivity());
        return view;
    }


    /**
     * Returns true only when the WebView went back a page. Otherwise the back key returns false so
     * the caller handles it, and other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                WebBackForwardList backForwardList = webView.copyBackForwardList();//得到页面栈
                int index = backForwardList.getCurrentIndex();
                // An index of 0 means the current page is the first entry, so nothing is consumed.
                if (index >= 1) {
                    webView.goBack();
                    return true;
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateFragment() {
        super.updateFragment();
        // helper is null until onCreateView has run. The helper is asked for getAidCount and then
        // initialised again with the current activity.
        if (helper != null) {
            helper.getAidCount();
            helper.init(getActivity());
        }
    }

    @Override
    public void loadAdv() {
        super.loadAdv();
    }

    @Override
    public void stopAdv() {
        super.stopAdv();
    }
}
