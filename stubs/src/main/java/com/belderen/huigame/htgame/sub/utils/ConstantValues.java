// Stand-in for the AdView ad network's constants (sub.utils.ConstantValues, not served here), of
// which InitConfiguration.setCustomBackgroundColor reads by name the name of the interstitial's
// preferences file.
package com.belderen.huigame.htgame.sub.utils;

public class ConstantValues {
    public static final String SP_INSTLINFO = "instlinfo";
}
