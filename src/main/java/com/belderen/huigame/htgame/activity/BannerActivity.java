/*
 * Displays a zoomable image from the app's assets under a page title, both taken from intent
 * extras. The common extra names the asset path and common_title the title. When either is empty,
 * its step is skipped, and the fixed default title is used only when there is no intent at all.
 */
package com.belderen.huigame.htgame.activity;

import android.graphics.PointF;
import android.os.Bundle;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.ImageUtil;
import com.belderen.huigame.htgame.utils.StringUtil;

public class BannerActivity extends BaseActivity{
    @ViewInject(R.id.imageView)
    SubsamplingScaleImageView sImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        AnnotateUtil.injectViews(this);
        sImage.setMinimumScaleType(3);
        if(getIntent() != null){
            String title = getIntent().getStringExtra("common_title");
            String resId = getIntent().getStringExtra("common");
            if(StringUtil.isVaild(title)){
                setSecondPagerStyle(title);
            }
            if(StringUtil.isVaild(resId)){
                // common is an asset path; max zoom stays 2 above the initial scale so the image
                // can still be enlarged.
                float scale = ImageUtil.getInitImageScale(this, resId);
                sImage.setMaxScale(scale + 2);
                // Starts the view at that scale, with source point (0,0) as its centre and
                // orientation 0.
                sImage.setImage(  ImageSource.asset(resId), new ImageViewState(scale, new PointF(0, 0), 0));
            }
        }else{

            setSecondPagerStyle("\u60e0\u6e38\u94fe");
        }
    }
}
