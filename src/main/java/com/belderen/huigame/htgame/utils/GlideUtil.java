package com.belderen.huigame.htgame.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads pictures from a URL into image views through Glide.
 */
public class GlideUtil {

    /**
     * Corner radius of a rounded picture, in dp.
     */
    private static final int ROUND_RADIUS_DP = 8;

    public static void loadRound(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dip2px(context, ROUND_RADIUS_DP)));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * For a .gif URL: the picture is played as an animation.
     */
    public static void loadGif(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }
}
