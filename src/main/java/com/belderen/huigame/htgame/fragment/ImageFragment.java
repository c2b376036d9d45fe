/*
 * Shows one image, given by URL, in a zoomable SubsamplingScaleImageView. getInstance stores the
 * URL in the arguments. onCreateView reads it back and, if it is valid, has Glide download the raw
 * file, which ImageUtil then binds to the view. The downloaded file is kept in mResource and
 * deleted in onDestroy.
 */
package com.belderen.huigame.htgame.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.utils.ImageUtil;
import com.belderen.huigame.htgame.utils.StringUtil;

import java.io.File;

public class ImageFragment extends Fragment {
    SubsamplingScaleImageView subsamplingScaleImageView;

    /**
     * The URL goes in the arguments bundle rather than a field, so it survives when the system
     * recreates the fragment.
     */
    public static ImageFragment getInstance(String url) {
      ImageFragment sf = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        sf.setArguments(args);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_image,container,false);
        subsamplingScaleImageView=view.findViewById(R.id.ssiv_img);

        String url=getArguments().getString("url");
        // An invalid URL leaves the view empty and starts no download.
        if (StringUtil.isVaild(url))
        {
            loadImage(url);
        }

        return view;
    }

    /**
     * Set only once the download completes, so it stays null if the fragment is destroyed first.
     */
    File mResource;

    private void loadImage(String url) {
        // downloadOnly yields the cached file instead of a decoded bitmap, because the subsampling
        // view decodes tiles from a file itself.
        Glide.with(this).load(url).downloadOnly(new SimpleTarget<File>() {

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                mResource = resource;
                //使用SubsamplingScaleImageView
                ImageUtil.initSubsamplingScaleImageView(resource, subsamplingScaleImageView, getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearFile();
    }

    private void clearFile() {

        // Both checks are needed: the download may not have finished, or the file may already be
        // gone.
        if (mResource != null && mResource.exists()) {
            mResource.delete();
        }
    }
}
