// Stand-in for the AdHub ad SDK's NativeAd (not served here). loadAd reports (posted) one
// template ad per requested count, each a plain placeholder view that fills its slot and takes
// touches as an ad view does; nativeRender shows a view.
package com.hubcloud.adhubsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final Context context;
    private final String adUnitId;
    private final int count;
    private final NativeAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingLoad;

    public NativeAd(Context context, String adUnitId, int count, NativeAdListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.count = count;
        this.listener = listener;
    }

    public void loadAd() {
        cancel();
        pendingLoad = new Runnable() {
            @Override
            public void run() {
                pendingLoad = null;
                if (adUnitId == null || adUnitId.isEmpty() || count <= 0) {
                    listener.onAdFailed(PlaceholderAd.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                List<View> views = new ArrayList<View>();
                for (int i = 0; i < count; i++) {
                    View view = PlaceholderAd.create(context, adUnitId);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    view.setClickable(true);
                    views.add(view);
                }
                listener.onAdLoaded(new NativeAdResponse(views, new ArrayList<String>()));
            }
        };
        handler.post(pendingLoad);
    }

    /**
     * Marks the view as shown; the real SDK fills a template view here.
     */
    public void nativeRender(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void onDestoryLifeCycle() {
        cancel();
    }

    public void cancel() {
        if (pendingLoad != null) {
            handler.removeCallbacks(pendingLoad);
            pendingLoad = null;
        }
    }
}
