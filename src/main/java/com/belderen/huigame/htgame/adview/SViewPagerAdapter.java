package com.belderen.huigame.htgame.adview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belderen.huigame.htgame.control.IntentCreator;
import com.belderen.huigame.htgame.model.BannerInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home carousel: one picture per banner. A click on a server banner opens its page.
 * The view slot (TYPE_VIEW) is a page the AdView native ads are put into.
 */
public class SViewPagerAdapter extends PagerAdapter {
    /**
     * Ad id of the carousel's native ads, for the click reward.
     */
    public static final String NATIVE_AD_AID = "2";

    private Context context;
    private FrameLayout nativeAdPage;
    private List<BannerInfo> bannerInfos = new ArrayList<BannerInfo>();

    public SViewPagerAdapter(Context context) {
        this.context = context;
    }

    public void setBannerInfos(List<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos == null ? new ArrayList<BannerInfo>() : bannerInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bannerInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerInfo info = bannerInfos.get(position);
        if (BannerInfo.TYPE_VIEW.equals(info.type)) {
            View page = getNativeAdPage();
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (info.url != null) {
            Glide.with(context).load(info.url).into(imageView);
        }
        if (BannerInfo.TYPE_ORGIN.equals(info.type)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(IntentCreator.createBannerWebIntent(info.title, info.id, context));
                }
            });
        }
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    /**
     * The view slot's page; the native ads are requested once, when it is first made.
     */
    private View getNativeAdPage() {
        if (nativeAdPage == null) {
            nativeAdPage = new FrameLayout(context);
            new SAdviewNativiteHelper(NATIVE_AD_AID, nativeAdPage, context).init(context);
        }
        return nativeAdPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt whenever the banner list changes.
        return POSITION_NONE;
    }
}
