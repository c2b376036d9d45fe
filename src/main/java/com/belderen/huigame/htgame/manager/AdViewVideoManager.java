/*
 * Runs video ads through one shared manager. init registers codes with the "_video" suffix.
 * requestAd stores the caller's listener and schedules an InitRunnable on the inherited scheduler.
 * handle later builds an adapter for the active ration and starts its request. When handle finds
 * no ration or no network it reports failure to the listener; when an adapter throws, it makes a
 * rollover ration active and posts handle again. playVideo and destoryVideoView act on the adapter
 * stored under code plus "_video".
 */
package com.belderen.huigame.htgame.manager;

import android.content.Context;

import com.belderen.huigame.htgame.InitConfiguration;
import com.belderen.huigame.htgame.adapters.AdViewAdapter;
import com.belderen.huigame.htgame.interfaces.AdViewVideoListener;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Ration;

import java.util.concurrent.TimeUnit;

public class AdViewVideoManager extends AdViewManager {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AdViewVideoManager mInstance;

    private AdViewVideoManager(Context context) {
        super(context);
    }

    /**
     * Only the context passed on the first call reaches the superclass; contexts passed on later
     * calls are ignored.
     */
    public static AdViewVideoManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdViewVideoManager(context);
        }
        return mInstance;
    }

    /**
     * Every code is registered with the "_video" suffix that requestAd, handle and the lookups in
     * this class also use.
     */
    public void init(InitConfiguration initConfiguration,String[] code){
        super.init(initConfiguration,code,"_video");
    }

    public void requestAd(Context context, String code, AdViewVideoListener adViewVideoListener){
        // The listener is stored before the runnable is scheduled because handle reads it back
        // through getAdInteface(code, "_video") to report failures.
        setAdListener(code,"_video",adViewVideoListener);
        getScheduler().execute(new InitRunnable(context,this,code,"_video"));
    }

    /**
     * Delayed rotation does nothing for video: this override returns at once and schedules
     * nothing.
     */
    @Override
    @Deprecated
    protected void rotateThreadedDelayed(String code) {
        return;
    }

    @Override
    protected void rotateAd(String code) {
        Tools.logInfo("Rotating Ad");
        // Picks a rollover ration from the current rotation and makes it active, then posts a
        // HandleAdRunnable so handle runs with it on the handler's thread.
        Ration ration = getRollover(getAdRation(code).getRollovers());
        getAdRation(code).setActiveRation(ration);
        handler.post(new HandleAdRunnable(this,code));
    }

    @Override
    protected void rotateThreadedPri(String code, int seconds) {
        // Runs rotatePriAd through RotatePriAdRunnable after the given number of seconds; zero
        // runs it as soon as a scheduler thread is free.
        getScheduler().schedule(new RotatePriAdRunnable(this,code),seconds, TimeUnit.SECONDS);
    }

    @Override
    protected void rotatePriAd(String code) {
        // Same steps as rotateAd; handle calls this after an adapter exception so the next attempt
        // uses a rollover ration.
        Tools.logInfo("Rotating Pri Ad");
        Ration pRation = getRollover(getAdRation(code).getRollovers());
        getAdRation(code).setActiveRation(pRation);
        handler.post(new HandleAdRunnable(this,code));
    }

    public void playVideo(Context context, String code){
        // When no adapter is stored under this key, for example before any request, the call only
        // logs and shows nothing.
        AdViewAdapter adViewAdapter = getAdAdapter(code + "_video");
        if (adViewAdapter != null){
            adViewAdapter.showInstl(context);
        } else {
            Tools.logInfo("video adapter is null ,show ad failed");
        }
    }

    public void destoryVideoView(String code){
        // Does nothing when no adapter is stored under the suffixed key.
        AdViewAdapter adViewAdapter = getAdAdapter(code + "_video");
        if (adViewAdapter != null){
            adViewAdapter.clean();
        }
    }

    @Override
    protected void handle(String code) {
        try {
            // A missing ration is reported before the network is checked, and both failure paths
            // call onAdFailed only when a listener was registered.
            Ration ration = getAcitveRation(code);
            AdViewVideoListener adViewVideoListener = (AdViewVideoListener) getAdInteface(code,"_video");

            if (ration == null) {
                Tools.logDebug("nextRation is null!");
                // replace removes every "_video" in the code, so "abc_video" is reported as "abc".
                if (adViewVideoListener != null) adViewVideoListener.onAdFailed(code.replace("_video",""));
                return;
            }

            if (!Tools.isConnectInternet(applicationContext)) {
                Tools.logInfo("network is unavailable");
                if (adViewVideoListener != null) adViewVideoListener.onAdFailed(code.replace("_video",""));
                return;
            }

            Tools.logDebug(String.format(
                    "Showing ad:\n"+
                            "name: %s",
                    ration.name));

            // handleAd may return null, and then nothing is stored and no request starts.
            AdViewAdapter adapter = AdViewAdapter.handleAd(getAdRationContext(code), AdViewVideoManager.this, ration);
            if (adapter != null) {
                // The callback is attached and the adapter stored before onRequest, so the adapter
                // already has its callback when the request begins.
                InnerManagerInterface innerManagerInterface = new InnerManagerInterface();
                adapter.setAdapterCallback(innerManagerInterface);
                storeAdapter(code,adapter);
                innerManagerInterface.onRequest(applicationContext,AdViewVideoManager.this, ration,code);
            }
        } catch (Throwable t) {
            // Any Throwable, errors included, falls back to rotatePriAd, which activates a
            // rollover ration and posts handle again.
            Tools.logWarn("Caught an exception in adapter:", t);
            rotatePriAd(code);
        }
    }

}
