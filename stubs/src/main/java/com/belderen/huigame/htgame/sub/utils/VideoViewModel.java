// Stand-in for the AdView ad network's video view model (sub.utils.VideoViewModel, not served
// here), which the app's AdViewVideoActivity builds and calls by name. There is no real media: the
// "video" is a plain placeholder that plays for PLAY_MILLIS while the screen is resumed (a pause
// holds its position), reporting to the activity's listener when it starts and when it has played
// through. The video advertises an app: a click on it reports the click and hands the app's link
// (intent extra EXTRA_DOWNLOAD_URL, put there by the video loader) to the app's DownloadService,
// started by name as the network would.
package com.belderen.huigame.htgame.sub.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.sub.interfaces.KyVideoListener;
import com.belderen.huigame.htgame.sub.loader.AdViewBannerManager;

public class VideoViewModel {
    public static final long PLAY_MILLIS = 3000;
    /**
     * Extra of the play intent that carries the advertised app's download link.
     */
    public static final String EXTRA_DOWNLOAD_URL = "adview_download_url";
    static final String DOWNLOAD_SERVICE_CLASS = "com.belderen.huigame.htgame.DownloadService";
    private static final String TAG = "VideoViewModel";

    private final Activity activity;
    private final Intent intent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private KyVideoListener listener;
    private long playedMillis;
    private long resumedAt = -1;
    private boolean started;
    private boolean finished;

    private final Runnable playedThrough = new Runnable() {
        @Override
        public void run() {
            finished = true;
            resumedAt = -1;
            if (listener != null) {
                listener.onVideoPlayFinished();
            }
        }
    };

    VideoViewModel(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void setVideoListener(KyVideoListener listener) {
        this.listener = listener;
    }

    public View init(Context context) {
        TextView video = new TextView(context);
        video.setText("VIDEO");
        video.setGravity(Gravity.CENTER);
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.BLACK);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClicked();
                }
                download(intent.getStringExtra(EXTRA_DOWNLOAD_URL));
            }
        });
        return video;
    }

    private void download(String url) {
        if (url == null) {
            return;
        }
        try {
            Intent download = new Intent(activity, Class.forName(DOWNLOAD_SERVICE_CLASS));
            download.putExtra(AdViewBannerManager.EXTRA_URL, url);
            activity.startService(download);
        } catch (Exception e) {
            Log.w(TAG, "download: " + e);
        }
    }

    /**
     * The screen's size in pixels, width first.
     */
    public int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public void onResume() {
        if (finished || resumedAt >= 0) {
            return;
        }
        resumedAt = SystemClock.uptimeMillis();
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onVideoPlayStarted();
            }
        }
        handler.postDelayed(playedThrough, PLAY_MILLIS - playedMillis);
    }

    public void onPause() {
        if (resumedAt < 0) {
            return;
        }
        handler.removeCallbacks(playedThrough);
        playedMillis += SystemClock.uptimeMillis() - resumedAt;
        resumedAt = -1;
    }

    public void onDestroy() {
        handler.removeCallbacks(playedThrough);
    }
}
