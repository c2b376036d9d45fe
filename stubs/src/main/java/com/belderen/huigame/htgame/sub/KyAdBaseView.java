// Stand-in for the AdView ad network's base ad view (sub.KyAdBaseView, not served here), on which
// InitConfiguration.Builder sets the HTML5 ad switches by name: it keeps both.
package com.belderen.huigame.htgame.sub;

public class KyAdBaseView {
    private static int isSupportHtml;
    private static int isH5Changed;

    public static void setIsSupportHtml(int value) {
        isSupportHtml = value;
    }

    public static void setIsH5Changed(int value) {
        isH5Changed = value;
    }
}
