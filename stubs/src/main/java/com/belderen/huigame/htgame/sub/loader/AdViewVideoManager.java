// Stand-in for the AdView ad network's video loader (sub.loader.AdViewVideoManager, not served
// here). It reports a video received and ready (posted to the main thread) and plays it through
// the app's AdViewVideoActivity, started by name as the network's loader would.
package com.belderen.huigame.htgame.sub.loader;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewVideoListener;

public class AdViewVideoManager {
    private static final String TAG = "AdViewVideoManager";
    static final String VIDEO_ACTIVITY_CLASS = "com.belderen.huigame.htgame.AdViewVideoActivity";

    private final String appKey;
    private final String posId;
    private final AdViewVideoListener listener;
    private final boolean isTest;
    private boolean ready;

    public AdViewVideoManager(Context context, String appKey, String posId, AdViewVideoListener listener, boolean isTest) {
        this.appKey = appKey;
        this.posId = posId;
        this.listener = listener;
        this.isTest = isTest;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (AdViewVideoManager.this.listener != null) {
                    AdViewVideoManager.this.listener.onReceivedVideo(AdViewVideoManager.this.posId);
                    AdViewVideoManager.this.listener.onVideoReady();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void playVideo(Context context) {
        if (!ready) {
            if (listener != null) {
                listener.onPlayedError("video is not ready");
            }
            return;
        }
        try {
            Intent intent = new Intent(context, Class.forName(VIDEO_ACTIVITY_CLASS));
            intent.putExtra("closeable", true);
            intent.putExtra(AdViewBannerManager.EXTRA_URL, "http://ad.adview.example/video?appid=" + appKey
                    + "&posid=" + posId + (isTest ? "&test=1" : ""));
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "playVideo: " + e);
            if (listener != null) {
                listener.onPlayedError(String.valueOf(e));
            }
        }
    }
}
