/*
 * Places an AdView banner from a shared AdViewBannerManager into a RelativeLayout, with a click
 * overlay on top. init registers listeners for the slot, moves the manager's banner view into the
 * layout, and adds the overlay. The overlay starts hidden, and OnCountUpdate shows it only for a
 * positive count. A failed or closed ad hides the whole layout, and ad clicks are reported through
 * click().
 */
package com.belderen.huigame.htgame.adview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.interfaces.AdViewBannerListener;
import com.belderen.huigame.htgame.manager.AdViewBannerManager;
import com.belderen.huigame.htgame.utils.LogUtil;

public class SAdviewBannerHelper extends DialogAdbHelper {
    public static final String TAG = "SAdviewBannerHelper";
    private RelativeLayout layout;
    private View ivClick;
    private View adView;
    public SAdviewBannerHelper(String AppId, RelativeLayout layout, Context context) {
        // The literal slot id is passed to the base class as its unit id. init uses the same
        // literal for the manager's slot.
        super(AppId, "YOUR_ADVIEW_APP_ID", context);
        this.layout = layout;
    }

    public void init(Context context){
        if (layout == null)return;
        // The layout stays hidden unless the manager already has a banner view to show.
        layout.setVisibility(View.GONE);
        AdViewBannerManager.getInstance(context).requestAd(context, "YOUR_ADVIEW_APP_ID", new AdViewBannerListener() {
            @Override
            public void onAdReady(String slotId) {
                LogUtil.i("SDK_LOADER",TAG+" onAdReady!!!!!!!!!!!!!!!"+slotId);
            }

            @Override
            public void onAdFailed(String slotId) {
                if (ivClick != null)
                    ivClick.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                LogUtil.i("SDK_LOADER",TAG+" onAdFailed!!!!!!!!!!!!!!!"+slotId);
            }

            @Override
            public void onAdClose(String slotId) {
                layout.setVisibility(View.GONE);
                LogUtil.i("SDK_LOADER",TAG+" onAdClose!!!!!!!!!!!!!!!"+slotId);
            }

            @Override
            public void onAdDisplay(String slotId) {
                LogUtil.i("SDK_LOADER",TAG+" onAdDisplay!!!!!!!!!!!!!!!"+slotId+"　　　　　"+String.valueOf(adView));
            }

            @Override
            public void onAdClick(String slotId) {
                LogUtil.i("SDK_LOADER",TAG+" onAdClick!!!!!!!!!!!!!!!"+slotId);
                click();
            }
        });
        adView = AdViewBannerManager.getInstance(context).getAdViewLayout(context, "YOUR_ADVIEW_APP_ID");
        if (adView!=null){
            layout.setVisibility(View.VISIBLE);
            // A view can only have one parent. Clearing the old parent lets addView below succeed,
            // but it removes every child of that parent, not just adView.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent!= null)
                parent.removeAllViews();
        }
        LogUtil.i("SDK_LOADER",TAG+" init!!!!!!!!!!!!!!!"+adView);
        if (adView != null) {
            // The view is tagged with the context it is being shown in.
            adView.setTag(context);
            layout.addView(adView);
        }
        // Every init call adds another overlay. ivClick then points only at the newest one.
        ivClick = addClickImageView(layout);
        ivClick.setVisibility(View.GONE);
        layout.invalidate();
        // Called once the overlay exists and is hidden.
        getAidCount();
    }

    @Override
    public void OnCountUpdate(int CategoryId) {
        if (CategoryId > 0) {
            if (ivClick != null)
                ivClick.setVisibility(View.VISIBLE);
        } else {
            if (ivClick != null)
                ivClick.setVisibility(View.GONE);
        }
    }
}
