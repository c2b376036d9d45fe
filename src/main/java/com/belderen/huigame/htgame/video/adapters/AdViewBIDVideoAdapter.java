/*
 * Video ad adapter that AdViewAdRegistry can create under the key "998_video" and that relays
 * AdViewVideoManager events to the AdViewAdapter base class. initAdapter stores the context and
 * suffix key, handle() creates the video manager with this adapter as its listener, and showInstl
 * plays the video, so handle() has to run before showInstl. Each listener callback passes the
 * stored context, key and ration to the matching base notification, except playback errors, which
 * are only logged.
 */
package com.belderen.huigame.htgame.video.adapters;

import android.content.Context;

import com.belderen.huigame.htgame.AdViewAdRegistry;
import com.belderen.huigame.htgame.adapters.AdViewAdapter;
import com.belderen.huigame.htgame.manager.AdViewManager;
import com.belderen.huigame.htgame.sub.loader.AdViewVideoManager;
import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewVideoListener;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Ration;

public class AdViewBIDVideoAdapter extends AdViewAdapter implements AdViewVideoListener
{
    /**
     * ration.suffixKey, passed with every base-class notification.
     */
    private String key;
    private Context activity;
    /**
     * Unset until handle() runs with a live manager reference.
     */
    AdViewVideoManager videoMgr;

    public static void load(AdViewAdRegistry registry)
    {
        try
        {
            // Registration depends on the listener interface being loadable; if it is not, the
            // exception is swallowed and nothing is registered.
            if (Class.forName("com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewVideoListener") != null)
            {
                registry.registerClass(Integer.toString(networkType()) + "_video",
                        AdViewBIDVideoAdapter.class);
            }
        }
        catch (ClassNotFoundException e)
        {

        }
    }

    @Override
    public void initAdapter(Context activity, AdViewManager adViewManager,
                            Ration ration)
    {
        super.initAdapter(activity, adViewManager,ration);
        key = ration.suffixKey;
        this.activity = activity;
    }

    @Override
    public void handle()
    {
        Tools.logInfo("Into AdBid");
        AdViewManager adViewManager = adViewManagerReference.get();
        // Returns without creating videoMgr when the manager reference has been cleared.
        if (adViewManager == null)
            return;
        // Load results come back through the callbacks below, with this adapter as the listener.
        videoMgr = new AdViewVideoManager(activity, ration.parentKey, ration.key2, this, false);
    }

    @Override
    public void showInstl(Context activity)
    {
        super.showInstl(activity);
        videoMgr.playVideo(this.activity);
    }

    @Override
    public void onReceivedVideo(String message)
    {
        super.onAdRecieved(activity, key, ration);
        Tools.logInfo("onReceivedVideo");
    }

    @Override
    public void onFailedReceivedVideo(String message)
    {
        super.onAdFailed(activity, key, ration);
        Tools.logInfo("onFailedReceivedVideo");
    }

    @Override
    public void onVideoReady()
    {
        super.onAdReady(activity, key, ration);
        Tools.logInfo("onVideoReady");
        boolean isReady = videoMgr.isReady();
        Tools.logInfo("===============isReady=" + isReady);
    }

    @Override
    public void onVideoStartPlayed()
    {
        super.onAdStartPlay(activity, key, ration);
        Tools.logInfo("onVideoStartPlayed");
    }

    @Override
    public void onVideoFinished()
    {
        super.onAdEndPlay(activity, key, ration, true);
        Tools.logInfo("onVideoFinished");
    }

    @Override
    public void onVideoClosed()
    {
        super.onAdClosed(activity, key, ration);
        Tools.logInfo("onVideoClosed");
    }

    @Override
    public void onPlayedError(String message)
    {
        // Unlike the other callbacks, no base notification is made here.
        Tools.logInfo("onPlayedError:" + message);
    }

    private static int networkType()
    {
        return 998;
    }

    @Override
    public void clean()
    {
    }

}
