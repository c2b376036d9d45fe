/*
 * Fills a ViewGroup with native image ads from the shared AdViewNativeManager. Each ad becomes an
 * item_layout row that shows its image through Glide, reports its display, and forwards clicks
 * both to click() and to the ad's own onClick. The iv_click view of each row is collected so that
 * OnCountUpdate can show it for a positive count and hide it otherwise. The count is applied once
 * right after the rows are built.
 */
package com.belderen.huigame.htgame.adview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.interfaces.AdViewNativeListener;
import com.belderen.huigame.htgame.manager.AdViewNativeManager;
import com.belderen.huigame.htgame.natives.NativeAdInfo;
import com.belderen.huigame.htgame.view.NativeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SAdviewNativiteHelper extends DialogAdbHelper {
    /**
     * Holds the iv_click views of the current rows. It is replaced on each receipt.
     */
    private List<View> imageViews = new ArrayList<>();
    private ViewGroup layout;

    public SAdviewNativiteHelper(String AppId, ViewGroup layout, Context context) {
        super(AppId, "YOUR_ADVIEW_APP_ID", context);
        this.layout = layout;
    }

    public void init(Context context){
        getAidCount();
        AdViewNativeManager.getInstance(context).requestAd(context, "YOUR_ADVIEW_APP_ID", 1, new AdViewNativeListener() {
            @Override
            public void onAdFailed(String slotId) {

            }

            @Override
            public void onAdRecieved(String slotId, ArrayList<NativeAdInfo> ads) {
                layout.setVisibility(View.VISIBLE);
                // Old rows and their overlays are dropped, so a new receipt fully replaces the
                // previous ads.
                layout.removeAllViews();
                imageViews.clear();
                for (int i = 0; i < ads.size(); i++) {
                    NativeAdInfo info = ads.get(i);
                    String imgUrl = info.getImageUrl();
                        View roolView = LayoutInflater.from(context).inflate(R.layout.item_layout, null);

                        NativeRelativeLayout rl = roolView.findViewById(R.id.rl_adv);

                        roolView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        ImageView imageView = roolView.findViewById(R.id.iv_img);
                        // Uses the iv_click view already in item_layout instead of adding an
                        // overlay. OnCountUpdate does not null-check these views, so item_layout
                        // must contain iv_click.
                        View img = roolView.findViewById(R.id.iv_click);
                        imageViews.add(img);
                        Glide.with(context).load(imgUrl).into(imageView);
                        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            layout.addView(roolView, lp);
                        // Reports the impression with a new detached View rather than with the row
                        // that is shown.
                        info.onDisplay(new View(context));
                        rl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                click();
                                // Passes the click position as the clicked view's x and y offsets
                                // within its parent, truncated to int.
                                info.onClick(v, (int) v.getX(), (int) v.getY());
                            }
                        });
                }
                // Applies the current base-class count to the new overlays as soon as they exist.
                OnCountUpdate(getCount());
            }

            @Override
            public void onAdStatusChanged(String slotId, int isLoad) {

            }
        });
    }

    @Override
    public void OnCountUpdate(int CategoryId) {
        // A positive count shows every collected overlay; zero or a negative count hides them with
        // GONE. Rows added later start in item_layout's own state until this runs again.
        if (imageViews == null) return;
        if (CategoryId > 0) {
            for (View v : imageViews) {
                v.setVisibility(View.VISIBLE);
            }

        } else {
            for (View v : imageViews) {
                v.setVisibility(View.GONE);
            }
        }
    }
}
