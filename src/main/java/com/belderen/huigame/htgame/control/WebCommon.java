/*
 * Implements ImpWeb with an initHtml that leaves the WebView unchanged.
 */
package com.belderen.huigame.htgame.control;

import android.webkit.WebView;

public class WebCommon implements ImpWeb {



    @Override
    public void initHtml(WebView webView) {
    }
}
