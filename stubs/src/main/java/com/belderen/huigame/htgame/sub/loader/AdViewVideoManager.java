// Stand-in for the AdView ad network's video loader (sub.loader.AdViewVideoManager, not served
// here). It reports a video received and ready (posted to the main thread) and plays it through
// the app's AdViewVideoActivity, started by name as the network's loader would, with the video's
// link and the link of the app the video advertises. The activity's local broadcasts (start,
// complete, dismiss, error) come back to its listener as played, finished, closed and play error.
package com.belderen.huigame.htgame.sub.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.belderen.huigame.htgame.sub.loader.loaderInterface.AdViewVideoListener;
import com.belderen.huigame.htgame.sub.utils.VideoViewModel;
import com.belderen.huigame.htgame.sub.video.vast.VASTPlayer;

public class AdViewVideoManager {
    private static final String TAG = "AdViewVideoManager";
    static final String VIDEO_ACTIVITY_CLASS = "com.belderen.huigame.htgame.AdViewVideoActivity";

    private final String appKey;
    private final String posId;
    private final AdViewVideoListener listener;
    private final boolean isTest;
    private boolean ready;
    private BroadcastReceiver playerReceiver;
    private LocalBroadcastManager broadcasts;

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
            intent.putExtra(VideoViewModel.EXTRA_DOWNLOAD_URL, "http://ad.adview.example/download/advertised_app.apk?appid="
                    + appKey + "&posid=" + posId);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            listenToPlayer(context);
            ready = false;
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "playVideo: " + e);
            stopListening();
            if (listener != null) {
                listener.onPlayedError(String.valueOf(e));
            }
        }
    }

    private void listenToPlayer(Context context) {
        stopListening();
        if (listener == null) {
            return;
        }
        broadcasts = LocalBroadcastManager.getInstance(context);
        playerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (VASTPlayer.ACTION_VASTSTART.equals(action)) {
                    listener.onVideoStartPlayed();
                } else if (VASTPlayer.ACTION_VASTCOMPLETE.equals(action)) {
                    listener.onVideoFinished();
                } else if (VASTPlayer.ACTION_VASTDISMISS.equals(action)) {
                    stopListening();
                    listener.onVideoClosed();
                } else if (VASTPlayer.ACTION_VASTVIDEOERROR.equals(action)) {
                    listener.onPlayedError(intent.getStringExtra("msg"));
                } else if (VASTPlayer.ACTION_VASTERROR.equals(action)) {
                    stopListening();
                    listener.onPlayedError(intent.getStringExtra("msg"));
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(VASTPlayer.ACTION_VASTSTART);
        filter.addAction(VASTPlayer.ACTION_VASTCOMPLETE);
        filter.addAction(VASTPlayer.ACTION_VASTDISMISS);
        filter.addAction(VASTPlayer.ACTION_VASTVIDEOERROR);
        filter.addAction(VASTPlayer.ACTION_VASTERROR);
        broadcasts.registerReceiver(playerReceiver, filter);
    }

    private void stopListening() {
        if (playerReceiver != null) {
            broadcasts.unregisterReceiver(playerReceiver);
            playerReceiver = null;
        }
    }
}
