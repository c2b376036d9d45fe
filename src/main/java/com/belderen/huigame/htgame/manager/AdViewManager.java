package com.belderen.huigame.htgame.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belderen.huigame.htgame.AdViewLayout;
import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.adapters.AdViewAdapter;
import com.belderen.huigame.htgame.interfaces.AdViewBannerListener;
import com.belderen.huigame.htgame.interfaces.AdViewInstlListener;
import com.belderen.huigame.htgame.interfaces.AdViewNativeListener;
import com.belderen.huigame.htgame.interfaces.AdViewSpreadListener;
import com.belderen.huigame.htgame.interfaces.AdViewVideoListener;
import com.belderen.huigame.htgame.interfaces.InnerCallback;
import com.belderen.huigame.htgame.natives.NativeAdInfo;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Extra;
import com.belderen.huigame.htgame.util.obj.Ration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Mediation core shared by the banner, interstitial, native, splash and video managers.
 * <p>
 * A request builds the slot's ration list (the networks that may serve it, in order) on the
 * scheduler, then handles the first ration on the main thread: the adapter registered for the
 * ration's typeKey is built and asked for an ad. A failure moves on to the next ration; when none
 * is left the app listener gets onAdFailed once. Per-slot state is keyed by the app key plus the
 * ad kind suffix ("YOUR_ADVIEW_APP_ID_banner"), the same key the adapters report with.
 * <p>
 * The ration list normally comes from the AdView config server; here every slot gets the local
 * default list of {@link #defaultNetworkTypes(String)}.
 */
public class AdViewManager {

    /**
     * Seconds before a rotation asked for by an adapter (onRotated) takes effect.
     */
    protected static final int ROTATE_DELAY_SECONDS = 30;

    private static InitConfiguration configuration;
    private static ScheduledExecutorService scheduler;

    protected Handler handler = new Handler(Looper.getMainLooper());
    protected Context applicationContext;

    /**
     * Ad kind suffix of this manager ("_banner", "_instl", ...), set by init.
     */
    private String suffix;
    private List<String> keys;

    private final Map<String, AdRation> adRations = new ConcurrentHashMap<String, AdRation>();
    private final Map<String, Object> adListeners = new ConcurrentHashMap<String, Object>();
    private final Map<String, AdViewAdapter> adAdapters = new ConcurrentHashMap<String, AdViewAdapter>();
    private final Map<String, AdViewLayout> adViewLayouts = new ConcurrentHashMap<String, AdViewLayout>();
    private final Map<String, Extra> extras = new ConcurrentHashMap<String, Extra>();

    protected AdViewManager(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    public static InitConfiguration getConfiguration() {
        return configuration;
    }

    public void init(InitConfiguration initConfiguration, String[] keys, String suffix) {
        configuration = initConfiguration;
        this.keys = keys == null ? null : Arrays.asList(keys);
        this.suffix = suffix;
    }

    protected static synchronized ScheduledExecutorService getScheduler() {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "AdViewManager");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return scheduler;
    }

    /**
     * The per-slot key: code plus suffix, unless code already ends with it.
     */
    private static String suffixKey(String code, String suffix) {
        if (suffix == null || code.endsWith(suffix)) {
            return code;
        }
        return code + suffix;
    }

    private String suffixKey(String code) {
        return suffixKey(code, suffix);
    }

    /**
     * The slot id given to the app listeners: the key without the suffix.
     */
    protected String slotId(String key) {
        if (suffix != null && key.endsWith(suffix)) {
            return key.substring(0, key.length() - suffix.length());
        }
        return key;
    }

    public void setAdListener(String code, String suffix, Object listener) {
        String key = suffixKey(code, suffix);
        if (listener == null) {
            adListeners.remove(key);
        } else {
            adListeners.put(key, listener);
        }
    }

    public Object getAdInteface(String code, String suffix) {
        return adListeners.get(suffixKey(code, suffix));
    }

    /**
     * Network types that serve a slot of the given kind, in order of priority, when the config
     * server gives none.
     */
    protected int[] defaultNetworkTypes(String suffix) {
        if ("_banner".equals(suffix)) {
            return new int[]{998, 997, 996};
        }
        if ("_video".equals(suffix)) {
            return new int[]{998};
        }
        if ("_instl".equals(suffix)) {
            return new int[]{996};
        }
        return new int[]{998, 997};
    }

    private static String networkName(int type) {
        switch (type) {
            case 998:
                return "AdViewBID";
            case 997:
                return "AdFill";
            case 996:
                return "AdViewExchange";
            default:
                return String.valueOf(type);
        }
    }

    /**
     * Builds the ration list of a slot. A key the manager was not initialised with has none.
     */
    protected List<Ration> createRations(String code, String suffix) {
        List<Ration> rations = new ArrayList<Ration>();
        if (keys != null && !keys.contains(code)) {
            Tools.logInfo("key " + code + " is not in the initialised key set");
            return rations;
        }
        int[] types = defaultNetworkTypes(suffix);
        for (int i = 0; i < types.length; i++) {
            Ration ration = new Ration();
            ration.parentKey = code;
            ration.suffixKey = code + suffix;
            ration.key2 = code;
            ration.type = types[i];
            ration.typeKey = types[i] + suffix;
            ration.name = networkName(types[i]);
            ration.logo = "";
            ration.priority = i;
            rations.add(ration);
        }
        return rations;
    }

    /**
     * Starts a fresh rollover for the slot and makes its first ration active. Returns the key.
     */
    String initAdRation(Context context, String code, String suffix) {
        String bareCode = code.endsWith(suffix) ? code.substring(0, code.length() - suffix.length()) : code;
        String key = suffixKey(code, suffix);
        AdRation adRation = new AdRation(context, createRations(bareCode, suffix));
        adRations.put(key, adRation);
        adRation.setActiveRation(getRollover(adRation.getRollovers()));
        return key;
    }

    public AdRation getAdRation(String code) {
        return adRations.get(suffixKey(code));
    }

    /**
     * Takes the next ration off the rollover list, or null when none is left.
     */
    public Ration getRollover(List<Ration> rollovers) {
        if (rollovers == null) {
            return null;
        }
        synchronized (rollovers) {
            if (rollovers.isEmpty()) {
                return null;
            }
            return rollovers.remove(0);
        }
    }

    public Ration getAcitveRation(String code) {
        AdRation adRation = getAdRation(code);
        return adRation == null ? null : adRation.getActiveRation();
    }

    public Context getAdRationContext(String code) {
        AdRation adRation = getAdRation(code);
        if (adRation == null || adRation.getContext() == null) {
            return applicationContext;
        }
        return adRation.getContext();
    }

    public void storeAdapter(String code, AdViewAdapter adapter) {
        adAdapters.put(suffixKey(code), adapter);
    }

    public AdViewAdapter getAdAdapter(String key) {
        return adAdapters.get(suffixKey(key));
    }

    public Extra getExtra(String key) {
        String suffixKey = suffixKey(key);
        Extra extra = extras.get(suffixKey);
        if (extra == null) {
            extra = new Extra();
            extras.put(suffixKey, extra);
        }
        return extra;
    }

    /**
     * The banner container of a slot. It is made for the Activity the slot was requested from
     * when the app has not asked for it yet.
     */
    public AdViewLayout getView(AdViewManager manager, String key) {
        AdViewLayout layout = manager.adViewLayouts.get(manager.suffixKey(key));
        if (layout == null) {
            Context context = manager.getAdRationContext(key);
            if (context instanceof Activity) {
                layout = manager.createAdViewLayout(context, key);
            }
        }
        return layout;
    }

    /**
     * Makes a new container for the slot unless the one it has belongs to the same Activity.
     */
    protected AdViewLayout createAdViewLayout(Context context, String code) {
        String key = suffixKey(code);
        AdViewLayout layout = adViewLayouts.get(key);
        if (layout == null || layout.getContext() != context) {
            layout = new AdViewLayout(context, this);
            layout.setCloceBtn(configuration != null
                    && configuration.bannerSwitcher == InitConfiguration.BannerSwitcher.CANCLOSED);
            adViewLayouts.put(key, layout);
        }
        return layout;
    }

    /**
     * Puts a network's ad view into the slot's container, below the close button, and lets the
     * container report clicks and closes for the active ration.
     */
    public void addSubView(ViewGroup container, View adView, String key) {
        if (container == null || adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (container instanceof AdViewLayout) {
            AdViewLayout adViewLayout = (AdViewLayout) container;
            adViewLayout.updateRation(getAcitveRation(key));
            adViewLayout.updateInterface(getAdAdapter(key), new InnerManagerInterface());
        }
        container.invalidate();
    }

    protected void rotateThreadedDelayed(String code) {
        getScheduler().schedule(new RotateAdRunnable(this, code), ROTATE_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    protected void rotateAd(String code) {
        Tools.logInfo("Rotating Ad");
        AdRation adRation = getAdRation(code);
        if (adRation == null) {
            return;
        }
        adRation.setActiveRation(getRollover(adRation.getRollovers()));
        handler.post(new HandleAdRunnable(this, code));
    }

    protected void rotateThreadedPri(String code, int seconds) {
        getScheduler().schedule(new RotatePriAdRunnable(this, code), seconds, TimeUnit.SECONDS);
    }

    protected void rotatePriAd(String code) {
        Tools.logInfo("Rotating Pri Ad");
        AdRation adRation = getAdRation(code);
        if (adRation == null) {
            return;
        }
        adRation.setActiveRation(getRollover(adRation.getRollovers()));
        handler.post(new HandleAdRunnable(this, code));
    }

    /**
     * Runs on the main thread: asks the adapter of the active ration for an ad, or tells the app
     * listener that the slot failed when no ration is left.
     */
    protected void handle(String code) {
        try {
            Ration ration = getAcitveRation(code);
            if (ration == null) {
                Tools.logDebug("nextRation is null!");
                notifyFailed(code);
                return;
            }
            if (!Tools.isConnectInternet(applicationContext)) {
                Tools.logInfo("network is unavailable");
                notifyFailed(code);
                return;
            }
            Tools.logDebug("Showing ad: " + ration);
            AdViewAdapter adapter = AdViewAdapter.handleAd(getAdRationContext(code), this, ration);
            if (adapter != null) {
                InnerManagerInterface innerManagerInterface = new InnerManagerInterface();
                adapter.setAdapterCallback(innerManagerInterface);
                storeAdapter(code, adapter);
                innerManagerInterface.onRequest(applicationContext, this, ration, code);
            } else {
                rotatePriAd(code);
            }
        } catch (Throwable t) {
            Tools.logWarn("Caught an exception in adapter:", t);
            rotatePriAd(code);
        }
    }

    private void notifyFailed(String code) {
        String key = suffixKey(code);
        Object listener = adListeners.get(key);
        String slotId = slotId(key);
        if (listener instanceof AdViewBannerListener) {
            ((AdViewBannerListener) listener).onAdFailed(slotId);
        } else if (listener instanceof AdViewInstlListener) {
            ((AdViewInstlListener) listener).onAdFailed(slotId);
        } else if (listener instanceof AdViewNativeListener) {
            ((AdViewNativeListener) listener).onAdFailed(slotId);
        } else if (listener instanceof AdViewSpreadListener) {
            ((AdViewSpreadListener) listener).onAdFailed(slotId);
        } else if (listener instanceof AdViewVideoListener) {
            ((AdViewVideoListener) listener).onAdFailed(slotId);
        }
    }

    /**
     * A slot's rations: the one being tried and the ones left to try.
     */
    public static class AdRation {
        private final Context context;
        private final List<Ration> rollovers;
        private Ration activeRation;

        AdRation(Context context, List<Ration> rations) {
            this.context = context;
            this.rollovers = new LinkedList<Ration>(rations);
        }

        public Context getContext() {
            return context;
        }

        public List<Ration> getRollovers() {
            return rollovers;
        }

        public synchronized Ration getActiveRation() {
            return activeRation;
        }

        public synchronized void setActiveRation(Ration activeRation) {
            this.activeRation = activeRation;
        }
    }

    /**
     * Builds the slot's rations off the main thread, then handles the first one on it.
     */
    protected static class InitRunnable implements Runnable {
        private final Context context;
        private final AdViewManager manager;
        private final String code;
        private final String suffix;

        public InitRunnable(Context context, AdViewManager manager, String code, String suffix) {
            this.context = context;
            this.manager = manager;
            this.code = code;
            this.suffix = suffix;
        }

        @Override
        public void run() {
            String key = manager.initAdRation(context, code, suffix);
            manager.handler.post(new HandleAdRunnable(manager, key));
        }
    }

    protected static class HandleAdRunnable implements Runnable {
        private final AdViewManager manager;
        private final String code;

        public HandleAdRunnable(AdViewManager manager, String code) {
            this.manager = manager;
            this.code = code;
        }

        @Override
        public void run() {
            manager.handle(code);
        }
    }

    protected static class RotatePriAdRunnable implements Runnable {
        private final AdViewManager manager;
        private final String code;

        public RotatePriAdRunnable(AdViewManager manager, String code) {
            this.manager = manager;
            this.code = code;
        }

        @Override
        public void run() {
            manager.rotatePriAd(code);
        }
    }

    protected static class RotateAdRunnable implements Runnable {
        private final AdViewManager manager;
        private final String code;

        public RotateAdRunnable(AdViewManager manager, String code) {
            this.manager = manager;
            this.code = code;
        }

        @Override
        public void run() {
            manager.rotateAd(code);
        }
    }

    /**
     * Turns adapter events into calls on the slot's app listener. A failure moves on to the next
     * ration of the slot.
     */
    protected class InnerManagerInterface implements InnerCallback {

        public InnerManagerInterface() {
        }

        public void onRequest(Context context, AdViewManager manager, Ration ration, String code) {
            Tools.logInfo("Requested " + ration.name + " for " + code);
        }

        private Object listener(AdViewManager manager, String key) {
            return manager.adListeners.get(manager.suffixKey(key));
        }

        @Override
        public void onSuccesed(Context context, AdViewManager manager, Ration ration, String key) {
            Object listener = listener(manager, key);
            String slotId = manager.slotId(key);
            if (listener instanceof AdViewBannerListener) {
                ((AdViewBannerListener) listener).onAdReady(slotId);
            } else if (listener instanceof AdViewInstlListener) {
                ((AdViewInstlListener) listener).onAdRecieved(slotId);
            } else if (listener instanceof AdViewSpreadListener) {
                ((AdViewSpreadListener) listener).onAdRecieved(slotId);
            } else if (listener instanceof AdViewVideoListener) {
                ((AdViewVideoListener) listener).onAdRecieved(slotId);
            }
        }

        @Override
        public void onReturn(Context context, AdViewManager manager, Ration ration, String key, List<NativeAdInfo> list) {
            Object listener = listener(manager, key);
            if (listener instanceof AdViewNativeListener) {
                ArrayList<NativeAdInfo> ads = list == null ? new ArrayList<NativeAdInfo>() : new ArrayList<NativeAdInfo>(list);
                ((AdViewNativeListener) listener).onAdRecieved(manager.slotId(key), ads);
            }
        }

        @Override
        public void onFailed(Context context, AdViewManager manager, Ration ration, String key) {
            Tools.logInfo((ration == null ? "?" : ration.name) + " failed for " + key);
            manager.rotateThreadedPri(key, 0);
        }

        @Override
        public void onClicked(Context context, AdViewManager manager, Ration ration, String key) {
            Object listener = listener(manager, key);
            String slotId = manager.slotId(key);
            if (listener instanceof AdViewBannerListener) {
                ((AdViewBannerListener) listener).onAdClick(slotId);
            } else if (listener instanceof AdViewInstlListener) {
                ((AdViewInstlListener) listener).onAdClick(slotId);
            } else if (listener instanceof AdViewSpreadListener) {
                ((AdViewSpreadListener) listener).onAdClick(slotId);
            }
        }

        @Override
        public void onClosed(Context context, AdViewManager manager, Ration ration, String key) {
            Object listener = listener(manager, key);
            String slotId = manager.slotId(key);
            if (listener instanceof AdViewBannerListener) {
                ((AdViewBannerListener) listener).onAdClose(slotId);
            } else if (listener instanceof AdViewInstlListener) {
                ((AdViewInstlListener) listener).onAdDismiss(slotId);
            } else if (listener instanceof AdViewSpreadListener) {
                ((AdViewSpreadListener) listener).onAdClose(slotId);
            } else if (listener instanceof AdViewVideoListener) {
                ((AdViewVideoListener) listener).onAdClose(slotId);
            }
        }

        @Override
        public void onImpression(Context context, AdViewManager manager, Ration ration, String key) {
            Object listener = listener(manager, key);
            String slotId = manager.slotId(key);
            if (listener instanceof AdViewBannerListener) {
                ((AdViewBannerListener) listener).onAdDisplay(slotId);
            } else if (listener instanceof AdViewInstlListener) {
                ((AdViewInstlListener) listener).onAdDisplay(slotId);
            } else if (listener instanceof AdViewSpreadListener) {
                ((AdViewSpreadListener) listener).onAdDisplay(slotId);
            }
        }

        @Override
        public void onAdReady(Context context, AdViewManager manager, Ration ration, String key) {
            Tools.logInfo("ad ready for " + key);
            Object listener = listener(manager, key);
            if (listener instanceof AdViewVideoListener) {
                ((AdViewVideoListener) listener).onAdReady(manager.slotId(key));
            }
        }

        @Override
        public void onRotated(Context context, AdViewManager manager, Ration ration, String key) {
            manager.rotateThreadedDelayed(key);
        }

        @Override
        public void onStatusChange(Context context, AdViewManager manager, Ration ration, String key, int status) {
            Object listener = listener(manager, key);
            if (listener instanceof AdViewNativeListener) {
                ((AdViewNativeListener) listener).onAdStatusChanged(manager.slotId(key), status);
            }
        }

        @Override
        public void onAdSpreadNotifyCallback(Context context, AdViewManager manager, Ration ration, String key, ViewGroup adSpreadLayout, int spreadTime, int type) {
            Object listener = listener(manager, key);
            if (listener instanceof AdViewSpreadListener) {
                ((AdViewSpreadListener) listener).onAdSpreadNotifyCallback(manager.slotId(key), adSpreadLayout, spreadTime, type);
            }
        }

        @Override
        public void onAdStartPlay(Context context, AdViewManager manager, Ration ration, String key) {
            Tools.logInfo("ad start play for " + key);
            Object listener = listener(manager, key);
            if (listener instanceof AdViewVideoListener) {
                ((AdViewVideoListener) listener).onAdStartPlay(manager.slotId(key));
            }
        }

        @Override
        public void onAdEndPlay(Context context, AdViewManager manager, Ration ration, String key, Boolean isSuccess) {
            Tools.logInfo("ad end play for " + key + ", success=" + isSuccess);
            Object listener = listener(manager, key);
            if (listener instanceof AdViewVideoListener) {
                ((AdViewVideoListener) listener).onAdEndPlay(manager.slotId(key), isSuccess);
            }
        }
    }
}
