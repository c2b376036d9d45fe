// Stand-in for the AdView ad network's interstitial view (sub.kyview.InstlAdView, not served
// here), which the app's InstlExchangeManager builds and calls by name. Posted to the main thread
// after it is built, it reports one plain placeholder interstitial received; showInstl shows it
// in a dialog and reports it displayed; a click reports a click and opens the app's
// AdViewLandingPage with the ad's link; closing the dialog reports the ad closed.
package com.belderen.huigame.htgame.sub.kyview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belderen.huigame.htgame.sub.interfaces.OnAdListener;

public class InstlAdView {
    private static final String TAG = "InstlAdView";

    private final String link;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAdListener listener;
    private boolean received;

    public InstlAdView(Context context, String appId, String placementId, int adWidth, int adHeight, int animation,
                       String sdkId, int adInterval, boolean closeSwitch) {
        this.link = "http://ad.adview.example/landing?appid=" + appId + "&posid=" + placementId + "&type=instl";
        handler.post(new Runnable() {
            @Override
            public void run() {
                received = true;
                if (listener != null) {
                    listener.onReceivedAd(null);
                }
            }
        });
    }

    public void setInstlAdListener(OnAdListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the received interstitial; false when none has been received yet.
     */
    public boolean showInstl(Activity activity) {
        if (!received || activity == null || activity.isFinishing()) {
            return false;
        }
        received = false;
        final Dialog dialog = new Dialog(activity);
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.GRAY);
        placeholder.setMinHeight((int) (250 * activity.getResources().getDisplayMetrics().density));
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v);
                }
                dialog.dismiss();
                openLandingPage(v.getContext());
            }
        });
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdClose(null);
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onDisplayed(placeholder);
        }
        return true;
    }

    private void openLandingPage(Context context) {
        try {
            Intent intent = new Intent(context, Class.forName("com.belderen.huigame.htgame.AdViewLandingPage"));
            intent.putExtra("adview_url", link);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "landing page: " + e);
        }
    }
}
