package com.belderen.huigame.htgame.manager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.interfaces.AdViewSpreadListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Splash (spread) slots, shown in a container the app gives with the request. The app moves on
 * when the listener gets onAdClose or onAdFailed.
 */
public class AdViewSpreadManager extends AdViewManager {
    private static final String SUFFIX = "_spread";
    private static AdViewSpreadManager mInstance;

    /**
     * True once a splash network has itself taken the user on, so the app does not jump a second
     * time. The splash network served here never does, so it stays false.
     */
    public static boolean hasJumped = false;

    private int spreadNotifyType;
    private int spreadBackgroudColor;
    private final Map<String, RelativeLayout> spreadLayouts = new ConcurrentHashMap<String, RelativeLayout>();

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
     * container is where the splash network shows its ad; skipView, when given, is the app's
     * own skip button.
     */
    public void request(Context context, String key, AdViewSpreadListener listener, RelativeLayout container, View skipView) {
        setAdListener(key, SUFFIX, listener);
        spreadLayouts.put(key + SUFFIX, container);
        getScheduler().execute(new InitRunnable(context, this, key, SUFFIX));
    }

    public void setSpreadNotifyType(int spreadNotifyType) {
        this.spreadNotifyType = spreadNotifyType;
    }

    public void setSpreadBackgroudColor(int spreadBackgroudColor) {
        this.spreadBackgroudColor = spreadBackgroudColor;
    }

    public int getSpreadBackgroudColor() {
        return spreadBackgroudColor;
    }

    /**
     * The container the app gave with the slot's request, by the slot's key.
     */
    public RelativeLayout getSpreadLayout(String key) {
        return spreadLayouts.get(key);
    }
}
