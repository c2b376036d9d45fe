// Stand-in for the AdView ad network's utilities (sub.utils.AdViewUtils, not served here; not the
// app's own adview.AdViewUtils), on which InitConfiguration.setServiceMode sets the ad request
// addresses by name: it keeps the three addresses and gives the test server's address.
package com.belderen.huigame.htgame.sub.utils;

public class AdViewUtils {
    public static final String adfillAddr_test = "http://test.adview.cn/agent/getAd";

    private static String adfillAddr;
    private static String adbidAddr;
    private static String adrtbAddr;

    public void setAdfillAddr(String addr) {
        adfillAddr = addr;
    }

    public void setAdbidAddr(String addr) {
        adbidAddr = addr;
    }

    public void setAdrtbAddr(String addr) {
        adrtbAddr = addr;
    }
}
