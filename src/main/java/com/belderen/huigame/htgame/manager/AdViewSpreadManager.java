package com.belderen.huigame.htgame.manager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.interfaces.AdViewSpreadListener;

/**
 * Splash (spread) slots, shown in a container the app gives with the request. The app moves on
 * when the listener gets onAdClose or onAdFailed.
 */
public class AdViewSpreadManager extends AdViewManager {
    private static final String SUFFIX = "_spread";
    private static AdViewSpreadManager mInstance;

    /**
     * True once a splash network has itself taken the user on, so the app does not jump a second
     * time. No splash network is served here, so it stays false.
     */
    public static boolean hasJumped = false;

    private int spreadNotifyType;
    private int spreadBackgroudColor;

    private AdViewSpreadManager(Context context) {
        super(context);
    }

    public static synchronized AdViewSpreadManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdViewSpreadManager(context);
        }
        return mInstance;
    }

    public void init(InitConfiguration initConfiguration, String[] keys) {
        super.init(initConfiguration, keys, SUFFIX);
    }

    /**
     * container is where a splash network would show its ad; skipView, when given, is the app's
     * own skip button. No splash adapter is registered, so the slot ends in onAdFailed.
     */
    public void request(Context context, String key, AdViewSpreadListener listener, RelativeLayout container, View skipView) {
        setAdListener(key, SUFFIX, listener);
        getScheduler().execute(new InitRunnable(context, this, key, SUFFIX));
    }

    public void setSpreadNotifyType(int spreadNotifyType) {
        this.spreadNotifyType = spreadNotifyType;
    }

    public void setSpreadBackgroudColor(int spreadBackgroudColor) {
        this.spreadBackgroudColor = spreadBackgroudColor;
    }
}
