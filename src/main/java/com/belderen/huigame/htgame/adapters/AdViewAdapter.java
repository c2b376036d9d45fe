/*
 * Base class for network adapters, and the factory that creates them. handleAd looks up the
 * adapter class registered for ration.typeKey and creates it through its public no-argument
 * constructor. It then stores the manager and ration and calls initAdapter and then handle, in
 * that order, so subclasses can rely on their fields being set when handle runs. Subclasses report
 * ad events through the protected on... methods, which pass the current manager, the ration and
 * the key to the InnerCallback. Each of these methods does nothing when the manager has been
 * reclaimed or no callback has been set.
 */
package com.belderen.huigame.htgame.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belderen.huigame.htgame.AdViewAdRegistry;
import com.belderen.huigame.htgame.interfaces.InnerCallback;
import com.belderen.huigame.htgame.manager.AdViewManager;
import com.belderen.huigame.htgame.natives.NativeAdInfo;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Ration;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class AdViewAdapter {
    /**
     * The manager is held softly, so the adapter does not keep it alive. Once the garbage
     * collector clears the reference, every report method in this class returns without calling
     * back.
     */
    protected SoftReference<AdViewManager> adViewManagerReference;
    protected InnerCallback innerCallback;
    /**
     * Read and written here only through isBannerStoped and setBannerStop.
     */
    protected boolean isStop;
    public boolean isShow = false;
    protected Ration ration;

    public AdViewAdapter() {

    }

    /**
     * Lets a subclass be built directly with its manager and ration, whereas handleAd uses the
     * no-argument constructor and then setParamters.
     */
    public AdViewAdapter(AdViewManager manager, Ration ration) {
        setParamters(manager, ration);
    }

    public boolean isBannerStoped() {
        return this.isStop;
    }

    public void setBannerStop(boolean paramBoolean) {
        this.isStop = paramBoolean;
    }

    /**
     * Events reported while no callback is set are dropped, not queued.
     */
    public void setAdapterCallback(InnerCallback callback) {
        this.innerCallback = callback;
    }

    /**
     * Success report: like every report method below, it returns quietly when the manager is gone,
     * and otherwise hands the live manager, ration and key to the callback.
     */
    protected void onAdRecieved(Context activity, String key, Ration ration) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onSuccesed(activity, adViewManagerReference.get(), ration, key);
        }
    }

    /**
     * Unlike the other reports, this one also carries the returned NativeAdInfo list through to
     * onReturn.
     */
    protected void onAdReturned(Context activity, String key, Ration ration, List<NativeAdInfo> list) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onReturn(activity, adViewManagerReference.get(), ration, key, list);
        }
    }

    protected void onAdFailed(Context activity, String key, Ration ration) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onFailed(activity, adViewManagerReference.get(), ration, key);
        }
    }

    protected void onAdClick(Context activity, String key, Ration ration) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onClicked(activity, adViewManagerReference.get(), ration, key);
        }
    }

    protected void onAdClosed(Context activity, String key, Ration ration) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onClosed(activity, adViewManagerReference.get(), ration, key);
        }
    }

    protected void onAdDisplyed(Context activity, String key, Ration ration) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onImpression(activity, adViewManagerReference.get(), ration, key);
        }
    }

    protected void onAdReady(Context activity, String key, Ration ration) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onAdReady(activity, adViewManagerReference.get(), ration, key);
        }
    }

    protected void onAdRotated(Context activity, String key, Ration ration) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onRotated(activity, adViewManagerReference.get(), ration, key);
        }
    }

    /**
     * The status value is passed through unchanged, and no range is checked here.
     */
    protected void onAdStatusChange(Context activity, String key, Ration ration, int status) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onStatusChange(activity, adViewManagerReference.get(), ration, key, status);
        }
    }

    /**
     * Forwards the supplied layout and both int values unchanged to onAdSpreadNotifyCallback.
     */
    protected void onAdSpreadNotifyCustom(Context activity, String key, Ration ration, ViewGroup AdSpreadLayout, int spreadTime, int spreadIcatrueType) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onAdSpreadNotifyCallback(activity, adViewManagerReference.get(), ration, key, AdSpreadLayout, spreadTime, spreadIcatrueType);
        }
    }

    protected void onAdStartPlay(Context activity, String key, Ration ration) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onAdStartPlay(activity, adViewManagerReference.get(), ration, key);
        }
    }

    /**
     * isSuccess is a boxed Boolean forwarded as is, so a null value reaches the callback.
     */
    protected void onAdEndPlay(Context activity, String key, Ration ration, Boolean isSuccess) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onAdEndPlay(activity, adViewManagerReference.get(), ration, key, isSuccess);
        }
    }

    /**
     * Each call wraps the manager in a new soft reference that replaces any earlier one. handleAd
     * calls this before initAdapter.
     */
    protected void setParamters(AdViewManager manager, Ration ration) {
        adViewManagerReference = new SoftReference<AdViewManager>(manager);
        this.ration = ration;
    }

    /**
     * Resolves the class through the registry singleton using ration.typeKey. A type with no
     * registered class is logged with ration.type and yields null.
     */
    private static AdViewAdapter getAdapter(Context activity, AdViewManager manager, Ration ration) {
        Class<? extends AdViewAdapter> localClass = AdViewAdRegistry.getInstance().adapterClassForAdType(ration.typeKey);
        if (localClass != null) {
            return getNetworkAdapter(activity, localClass, manager, ration);
        }
        return unknownAdNetwork(ration);
    }

    /**
     * Needs a public no-argument constructor, because getConstructor finds only public ones. Any
     * of the caught reflection failures happens before localAdView is assigned, so the caller gets
     * null just as for an unknown type. Exceptions thrown by setParamters or initAdapter are not
     * caught here.
     */
    private static AdViewAdapter getNetworkAdapter(Context activity, Class<? extends AdViewAdapter> paramClass, AdViewManager manager, Ration ration) {
        AdViewAdapter localAdView = null;
        try {
            Constructor<? extends AdViewAdapter> constructor = paramClass.getConstructor();
            localAdView = (AdViewAdapter) constructor.newInstance();
            localAdView.setParamters(manager, ration);
            localAdView.initAdapter(activity, manager, ration);
            return localAdView;
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }

        return localAdView;
    }

    private static AdViewAdapter unknownAdNetwork(Ration ration) {
        Tools.logInfo("Unsupported ration type: " + ration.type);
        return null;
    }

    /**
     * Entry point for starting an ad. handle runs only on an adapter that was built and
     * initialised, and the caller keeps the returned instance for later reports; null means no
     * usable adapter.
     */
    public static AdViewAdapter handleAd(Context activity, AdViewManager manager, Ration ration) {
        AdViewAdapter localAdView = getAdapter(activity, manager, ration);

        if (localAdView != null) {
            Tools.logInfo("Valid adapter, calling handle()");
            localAdView.handle();
            return localAdView;
        }
        return null;
    }

    /**
     * Public form of onAdRotated: the caller supplies the key, while the ration comes from
     * setParamters.
     */
    public void rotateDelayedAd(Context activity, String key) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onRotated(activity, adViewManagerReference.get(), ration, key);
        }
    }

    /**
     * Goes to onImpression, just like onAdDisplyed, with the stored ration.
     */
    public void reportImpression(Context activity, String key) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onImpression(activity, adViewManagerReference.get(), ration, key);
        }
    }

    public void reportClick(Context activity, String key) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onClicked(activity, adViewManagerReference.get(), ration, key);
        }
    }

    public void maualSpread() {
    }

    public void cancleSpread() {
    }

    /**
     * Hook run by handleAd after initAdapter. The base version does nothing, so an adapter that
     * does not override it never requests an ad.
     */
    protected void handle() {
    }

    /**
     * Runs after setParamters, so ration and the manager reference are already set when a subclass
     * reads them.
     */
    protected void initAdapter(Context activity, AdViewManager manager, Ration ration) {
    }

    /**
     * Reports through onFailed rather than onRotated.
     */
    public void rotatePriAd(Context activity, String key) {
        AdViewManager localAdViewManager = adViewManagerReference.get();
        if (localAdViewManager == null) {
            return;
        } else if (this.innerCallback != null) {
            this.innerCallback.onFailed(activity, adViewManagerReference.get(), ration, key);
        }
    }

    public void clean() {
    }

    /**
     * The base adapter has no view to give and returns null.
     */
    public View getContentView() {
        return null;
    }

    public void showInstl(Context activity) {
    }
}
