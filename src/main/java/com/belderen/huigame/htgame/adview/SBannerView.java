package com.belderen.huigame.htgame.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.belderen.huigame.htgame.model.BannerInfo;
import com.belderen.huigame.htgame.utils.ScreenUtil;
import com.belderen.huigame.htgame.view.BannerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Home carousel: a ViewPager of banners with a dot indicator, moving on to the next page every
 * PAGE_MILLIS while it is on screen. After the server banners comes the view slot with the native
 * ads.
 */
public class SBannerView extends FrameLayout {
    public static final long PAGE_MILLIS = 4000;

    private ViewPager viewPager;
    private BannerIndicator indicator;
    private SViewPagerAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean attached;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            scheduleNextPage();
        }
    };

    public SBannerView(Context context) {
        super(context);
    }

    public SBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the pager with a new one on the given adapter.
     */
    public void init(Context context, SViewPagerAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new BannerIndicator(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = ScreenUtil.dip2px(context, 6);
        addView(indicator, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPosition(position);
            }
        });
    }

    public void setBannerInfos(List<BannerInfo> bannerInfos) {
        if (adapter == null) {
            return;
        }
        List<BannerInfo> pages = new ArrayList<BannerInfo>();
        if (bannerInfos != null) {
            pages.addAll(bannerInfos);
        }
        pages.add(BannerInfo.createViewBanner());
        adapter.setBannerInfos(pages);
        indicator.setCellCount(adapter.getCount());
        indicator.setCurrentPosition(0);
        viewPager.setCurrentItem(0, false);
        scheduleNextPage();
    }

    private void scheduleNextPage() {
        handler.removeCallbacks(nextPage);
        if (attached) {
            handler.postDelayed(nextPage, PAGE_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleNextPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        handler.removeCallbacks(nextPage);
    }
}
