/*
 * Shows adhub SDK native ads inside a NativeLinearLayout and puts a click overlay on each ad item,
 * with the overlay's visibility driven by a count. init builds a NativeAd whose listener rebuilds
 * the layout's children when an ad loads, either from SDK template views or from image URLs loaded
 * with Glide. After that rebuild it reapplies the stored count and, if onRenderNow is set, renders
 * the template views. A click on an ad is reported through click(), and createAd then replaces the
 * NativeAd with a freshly loaded one. After each init, failed loads are retried at most twice.
 */
package com.belderen.huigame.htgame.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hubcloud.adhubsdk.NativeAd;
import com.hubcloud.adhubsdk.NativeAdListener;
import com.hubcloud.adhubsdk.NativeAdResponse;
import com.hubcloud.adhubsdk.internal.nativead.NativeAdEventListener;
import com.hubcloud.adhubsdk.internal.nativead.NativeAdUtil;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.utils.LogUtil;
import com.belderen.huigame.htgame.utils.ScreenUtil;
import com.belderen.huigame.htgame.view.NativeLinearLayout;
import com.belderen.huigame.htgame.view.NativeRelativeLayout;
import com.belderen.huigame.htgame.view.NativeScrollView;
import com.belderen.huigame.htgame.view.OnNativeAdvClickLisntener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdHelper extends DialogAdbHelper {
    private final static String TAG = "NativeAdHelper";
    private NativeAd nativeAd;
    private Context context;
    private NativeLinearLayout layout;
    /**
     * Click overlays for the ad items now on screen. Every onAdLoaded clears and refills this
     * list, so OnCountUpdate only toggles overlays that belong to the latest ad.
     */
    private List<View> imageViews = new ArrayList<>();

    /**
     * The container's height is fixed from the ad's aspect ratio, and its width fills the parent.
     * The cast requires layUtp to already carry LinearLayout.LayoutParams. This constructor does
     * not call init, so nativeAd stays null until createAd is called.
     */
    public NativeAdHelper(NativeLinearLayout layUtp, String AppId, String adUnitId, float adWidth, float adHeight, Context context) {
        super(AppId, adUnitId, context);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layUtp.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The height is the screen width scaled by adHeight/adWidth. For example, with a 1080 px
        // screen and a 640x100 ad, 1080 * 0.15625 = 168.75, which truncates to 168 px. An adWidth
        // of 0 makes the ratio infinite or NaN.
        lp.height = (int) (ScreenUtil.getWidth(context) * (adHeight / adWidth));
        layUtp.setLayoutParams(lp);
        layout = layUtp;
        this.context = context;
    }

    /**
     * Fills the parent in both directions and builds the NativeAd at once, but does not load it. A
     * later loadAd or createAd starts the request.
     */
    public NativeAdHelper(NativeLinearLayout layUtp, String AppId, String adUnitId, Context context) {
        super(AppId, adUnitId, context);

        ViewGroup.LayoutParams lp = layUtp.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layUtp.setLayoutParams(lp);
        layout = layUtp;
        this.context = context;
        init();
    }

    /**
     * Counts load attempts since the last init. It is compared against CAN_REPEAT_TIMES in
     * onAdFailed.
     */
    private int ReCount = 1;
    private static final int CAN_REPEAT_TIMES = 2;

    private void init() {
        ReCount = 1;
        nativeAd = new NativeAd(context, adUnitId, 1, new NativeAdListener() {


            @Override
            public void onAdFailed(int status) {
                LogUtil.i(TAG, "onAdFailed:" + status);
                // Trace: the first failure sees ReCount 1, retries and sets it to 2. The second
                // failure retries and sets it to 3. The third failure finds 3 > 2 and gives up,
                // until init resets the counter.
                if (ReCount <= CAN_REPEAT_TIMES) {
                    ReCount++;
                    nativeAd.loadAd();
                }
            }

            @Override
            public void onAdLoaded(NativeAdResponse response) {
                LogUtil.i(TAG, "onAdLoaded:");
                layout.setVisibility(View.VISIBLE);
                // Template form: the SDK supplies ready-made views. Each one is wrapped in
                // item_layout_banner, labelled, and given a click overlay.
                if (response.getNativeInfoListView() != null) {//ListView的形式（模版）
                    List<View> list = response.getNativeInfoListView();
                    layout.removeAllViews();
                    // Clears the layout's recorded view list as well as its children, so that
                    // render() does not act on views from a previous ad.
                    layout.clearView2List();
                    imageViews.clear();
                    for (View viewItem : list) {
                        View roolView = LayoutInflater.from(context).inflate(R.layout.item_layout_banner, null);
                        NativeRelativeLayout rl = roolView.findViewById(R.id.rl_adv);
                        rl.addView(viewItem);
                        // Records the raw SDK view, not its wrapper, because render() passes
                        // exactly these views to nativeRender.
                        layout.addView2List(viewItem);

                        TextView textView = new TextView(context);
                        textView.setText("广告");
                        textView.setBackgroundColor(Color.GRAY);
                        textView.setTextColor(Color.WHITE);

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Pins the gray label to the bottom edge of the ad item.
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        rl.addView(textView, lp);

                        // addClickImageView comes from the base class. The overlay it returns is
                        // kept so that OnCountUpdate can show or hide it later.
                        View img = addClickImageView(rl);
                        imageViews.add(img);

                        layout.addView(roolView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        // A click swaps in a new NativeAd. createAd re-initialises and loads it,
                        // loadAd then calls loadAd on that same new instance, and click() reports
                        // the click to the base class.
                        rl.setOnNativeAdvClickLisntener(new OnNativeAdvClickLisntener() {
                            @Override
                            public void onClick(View v, MotionEvent event) {
                                createAd();
                                NativeAdHelper.this.loadAd();
                                click();
                            }
                        });
                    }
                } else {
                    // Image form: one item_layout per URL, with the picture loaded by Glide. This
                    // branch leaves the layout's recorded view list untouched.
                    ArrayList<String> imageUrls = response.getImageUrls();
                    layout.removeAllViews();
                    imageViews.clear();
                    for (String imgUrl : imageUrls) {
                        View roolView = LayoutInflater.from(context).inflate(R.layout.item_layout, null);
                        roolView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        NativeRelativeLayout rl = roolView.findViewById(R.id.rl_adv);
                        View img = addClickImageView(rl);
                        imageViews.add(img);

                        ImageView imageView = roolView.findViewById(R.id.iv_img);
                        Glide.with(context).load(imgUrl).into(imageView);
                        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layout.addView(roolView, lp);
                    }
                    // Click tracking is registered on the whole container rather than on each
                    // item. A click anywhere in it triggers the same refresh as in the template
                    // form.
                    NativeAdUtil.registerTracking(response, layout, new NativeAdEventListener() {

                            @Override
                            public void onAdWasClicked() {
                                createAd();
                                NativeAdHelper.this.loadAd();
                                click();
                            }

                            @Override
                            public void onAdWillLeaveApplication() {

                            }
                        });
                }
                // The overlays have just been rebuilt, so the last known count is applied to them
                // again. Without this they would keep their default visibility from the layout.
                OnCountUpdate(counter);
                render();
            }
        });
        // Hands the current instance to the layout. init runs again on every createAd, so the
        // layout always receives the newest NativeAd.
        layout.setNativeAd(nativeAd);
    }

    /**
     * The last count passed to OnCountUpdate. A reload reapplies it to the new overlays.
     */
    private int counter;
    /**
     * render() does nothing until this flag is true.
     */
    boolean onRenderNow;

    public boolean isOnRenderNow() {
        return onRenderNow;
    }

    public void setOnRenderNow(boolean onRenderNow) {
        this.onRenderNow = onRenderNow;
    }

    private NativeScrollView nsvAdv;

    public void setNsvAdv(NativeScrollView nsvAdv) {
        this.nsvAdv = nsvAdv;
    }

    public void loadAd() {
        nativeAd.loadAd();
    }

    /**
     * Renders each template view that onAdLoaded recorded. It has no effect for the image form,
     * which records no views.
     */
    public void render() {
        if (!onRenderNow) return;
        for (View v : layout.getViewList()) {
            nativeAd.nativeRender(v);
        }
    }

    /**
     * Discards the previous NativeAd by building a new one, which also resets the retry counter,
     * and then requests an ad.
     */
    public void createAd() {
        init();
        nativeAd.loadAd();
    }

    /**
     * Ends the current NativeAd's lifecycle and cancels its pending request. A later createAd is
     * needed before ads load again.
     */
    public void stopAd() {
        nativeAd.onDestoryLifeCycle();
        nativeAd.cancel();
    }


    @Override
    public void OnCountUpdate(int CategoryId) {
        counter = CategoryId;
        if (imageViews == null) return;
        if (CategoryId > 0) {
            for (View v : imageViews) {
                if (v != null)
                    v.setVisibility(View.VISIBLE);
            }

        } else {
            for (View v : imageViews) {
                if (v != null)
                    v.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void OnCountFial(String message) {

    }
}
