/*
 * Hook for setting up the HTML content of a given WebView.
 */
package com.belderen.huigame.htgame.control;

import android.webkit.WebView;

public interface ImpWeb {
    void initHtml(WebView mWebview);
}
