package com.belderen.huigame.htgame;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belderen.huigame.htgame.adapters.AdViewAdapter;
import com.belderen.huigame.htgame.interfaces.InnerCallback;
import com.belderen.huigame.htgame.manager.AdViewManager;
import com.belderen.huigame.htgame.util.Tools;
import com.belderen.huigame.htgame.util.obj.Ration;

import java.lang.ref.SoftReference;

/**
 * Banner container that keeps a close button with id CLOSEBTNID and reports clicks on the rest of
 * the ad.
 */
public class AdViewLayout extends RelativeLayout {
    public static final int CLOSEBTNID = 1000001;
    private int screenHeight = 854;
    private int screenWidth = 480;
    private int imageWidth = 38;
    private int maxWidth = 0;
    private int maxHeight = 0;
    private Ration activeRation;
    /**
     * Soft references let the manager and the adapter be collected, so either get() may return
     * null at any time.
     */
    private SoftReference<AdViewManager> adViewManagerSoftReference;
    private SoftReference<AdViewAdapter> currentAdpter;

    private InnerCallback innerCallback;

    private double density;

    public AdViewLayout(Context context, AdViewManager adviewManager) {
        super(context);
        // The context must be an Activity, or this cast throws.
        this.density = Tools.getDensity((Activity) context);
        this.screenWidth = Tools.getDeviceWidth(context.getApplicationContext());
        this.screenHeight = Tools.getDeviceWidth(context.getApplicationContext());
        this.adViewManagerSoftReference = new SoftReference<AdViewManager>(adviewManager);
    }

    public void updateRation(Ration ration) {
        activeRation = ration;
    }

    public void updateInterface(AdViewAdapter curAdapter, InnerCallback iCallback) {
        currentAdpter = new SoftReference<AdViewAdapter>(curAdapter);
        innerCallback = iCallback;
    }

    // 拦截action_up事件，此处优先级高，用来处理广告的点击监控。
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_UP is examined. Every path returns false except a close-button hit, so child
        // views still receive the touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                boolean isclose = isCloseBtn(event);
                if (isclose) { // 点击了关闭按钮
                    Tools.logInfo("Click the close btn");
                    if (innerCallback != null && adViewManagerSoftReference.get() != null) {
                        innerCallback.onClosed(getContext(), adViewManagerSoftReference.get(), activeRation,
                                activeRation.suffixKey);
                    }
                    // 关闭背景SDK层
                    if (currentAdpter != null && currentAdpter.get() != null) {
                        currentAdpter.get().setBannerStop(true);
                    }
                    // Consuming the gesture keeps the child ad view from treating the close tap as
                    // an ad click.
                    return true;// 拦截，child不需要处理
                } else if (activeRation != null) { // 独立业务逻辑，需要屏蔽的业务
                    // do/while(false) lets each listed type break out before the report. Those
                    // types fall through to the break below and return false without reporting.
                    do {
                        // 这些类型不做客户端点击上报
                        if (activeRation.type == 38)
                            break;
                        if (activeRation.type == 25)
                            break;
                        if (activeRation.type == 30)
                            break;
                        if (activeRation.type == 29)
                            break;
                        if (activeRation.type == 42)
                            break;
                        if (activeRation.type == 28)
                            break;
                        if (activeRation.type == 26)
                            break;
                        if (activeRation.type == 102)
                            break;
                        if (activeRation.type == 62)
                            break;
                        if (activeRation.type == 59)
                            break;
                        if (activeRation.type == 4)
                            break;
                        if (activeRation.type == 66)
                            break;
                        if (activeRation.type == 72)
                            break;
                        if (activeRation.type == 74)
                            break;
                        if (activeRation.type == 6)
                            break;
                        if (activeRation.type == 998)
                            break;
                        if (activeRation.type == 997)
                            break;
                        if (activeRation.type == 995)
                            break;
                        if (activeRation.type == 996)
                            break;
                        Tools.logInfo("Intercepted ACTION_DOWN event 2, activeRation.type=" + activeRation.type);
                        if (!isclose) {
                            // 客户端上报
                            ConfigReportManager.getInstance(getContext()).clientReport("_banner", "click",
                                    activeRation);
                        }
                        return false;
                    } while (false);
                }
                break;
        }

        return false;
    }

    @Override
    public void removeAllViews() {
        int count = this.getChildCount();
        // 倒序删除，避免删除后下标移位漏删
        for (int i = count - 1; i >= 0; i--) {
            // The close button survives removeAllViews, so it stays on top of whatever ad is added
            // next.
            if (this.getChildAt(i) != null && this.getChildAt(i).getId() != CLOSEBTNID) {
                this.removeViewAt(i);
            }
        }
    }

    // 判断是否点击的是关闭按钮
    private boolean isCloseBtn(MotionEvent event) {
        if (findViewById(CLOSEBTNID) == null) {
            return false;
        }
        float curX = event.getX();
        float curY = event.getY();
        int height = getHeight(); // 取真实的高度
        // 2*density is truncated before doubling. Density 1.5 gives 3*2 = 6, and density 1.3 gives
        // 2*2 = 4.
        int space = (int) (2 * density) * 2;
        // The hit box is wider than the drawn button. Example: screenWidth 480, imageWidth 25,
        // space 6 gives x from 424 to 477 and y from centerY-18 to centerY+18. imageWidth stays 38
        // until setCloceBtn(true) recalculates it.
        int left = screenWidth - 2 * imageWidth - space;
        int right = screenWidth - space / 2;
        int centerY = height / 2;
        int top = centerY - imageWidth / 2 - space;
        int bottom = centerY + imageWidth / 2 + space;
        if (curX >= left && curX <= right && curY >= top && curY <= bottom) {
            return true;
        }
        return false;
    }

    public void setCloceBtn(boolean isShow) {
        if (!isShow) {
            // Hiding removes the existing view. Each call with true adds a new ImageView.
            View v = findViewById(CLOSEBTNID);
            if (v != null)
                removeView(v);
            return;
        }
        // Example: a width of 480 gives 480 / 6.4 / 3 = 25 px square.
        imageWidth = (int) (screenWidth / 6.4d / 3);
        ImageView closeImage = new ImageView(getContext());
        closeImage.setId(CLOSEBTNID);
        closeImage.setClickable(true);
        closeImage.setBackgroundDrawable(new BitmapDrawable(this.getClass().getResourceAsStream(
                "/assets/close_ad_btn.png")));
        LayoutParams params = new LayoutParams(imageWidth, imageWidth);
        // Placed 2 px from the right edge through the left margin, measured against screenWidth
        // rather than this layout's own width.
        params.leftMargin = screenWidth - imageWidth - 2;
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        addView(closeImage, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A limit of 0 disables the cap. A larger incoming size is turned into AT_MOST the limit.
        if (maxWidth > 0) {
            if (widthSize > maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
            }
        }

        if (maxHeight > 0) {
            if (heightSize > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
