/*
 * Requests an AdView interstitial through the shared AdViewInstlManager and shows it at most once
 * per init call. Display shows a toast when getCount() is positive. Dismissal closes the wait
 * dialog and notifies the optional OnAdvListener, and clicks are reported through click(). Unlike
 * the other helpers, this one reads the count on demand, so OnCountUpdate does nothing.
 */
package com.belderen.huigame.htgame.adview;

import android.content.Context;

import com.belderen.huigame.htgame.control.ImpUICommon;
import com.belderen.huigame.htgame.interfaces.AdViewInstlListener;
import com.belderen.huigame.htgame.manager.AdViewInstlManager;
import com.belderen.huigame.htgame.utils.LogUtil;

public class SAdviewInstlHelper extends DialogAdbHelper {
    public static final String TAG = "SAdviewInstlHelper";
    private ImpUICommon impUICommon;
    public SAdviewInstlHelper(String AppId, ImpUICommon impUICommon) {
        // The context comes from impUICommon, so impUICommon must be non-null.
        super(AppId, "YOUR_ADVIEW_APP_ID", impUICommon.getMyContext());
        this.impUICommon = impUICommon;
    }
    private OnAdvListener onAdvListener;
    private boolean isShow = false;

    public void init(Context context) {
        // Resets the guard so that the new request may show its ad.
        isShow = false;
        getAidCount();
        AdViewInstlManager.getInstance(context).requestAd(context, "YOUR_ADVIEW_APP_ID", new AdViewInstlListener() {
            @Override
            public void onAdRecieved(String slotId) {
                LogUtil.i("SDK_LOADER", TAG + "!!!!!!!!!!!!onAdRecieved:" + slotId);
                // Receipt can fire more than once for a slot, and isShow limits showing to the
                // first receipt after init.
                if (!isShow) {
                    show(context);
                    isShow = true;
                }
            }

            @Override
            public void onAdFailed(String slotId) {

            }

            @Override
            public void onAdDisplay(String slotId) {
                // The count is read when the ad appears rather than stored by OnCountUpdate, which
                // is empty here.
                if (getCount()>0 ){
                    impUICommon.sendToastMsg("点一点领金币", 1);
                }
            }

            @Override
            public void onAdDismiss(String slotId) {
                // Closes the wait dialog first, then notifies the listener, if one is set, that
                // the interstitial has closed.
                impUICommon.dismissWaitDialog();
                if (onAdvListener!=null) onAdvListener.OnClose();
            }

            @Override
            public void onAdClick(String slotId) {
                click();
            }

        });
    }

    public interface OnAdvListener {
        void OnClose();

    }
    public void setOnAdvListener(OnAdvListener onAdvListener) {
        this.onAdvListener = onAdvListener;
    }

    private void show(Context context) {
        AdViewInstlManager.getInstance(context).showAd(context, "YOUR_ADVIEW_APP_ID");
    }

    @Override
    public void OnCountUpdate(int CategoryId) {

    }
}
