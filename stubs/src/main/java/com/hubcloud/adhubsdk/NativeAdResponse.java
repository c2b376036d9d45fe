// Stand-in for the AdHub ad SDK's NativeAdResponse (not served here): a loaded native ad, given
// either as ready-made views (template) or as image URLs.
package com.hubcloud.adhubsdk;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAdResponse {
    private final List<View> nativeInfoListView;
    private final ArrayList<String> imageUrls;

    NativeAdResponse(List<View> nativeInfoListView, ArrayList<String> imageUrls) {
        this.nativeInfoListView = nativeInfoListView;
        this.imageUrls = imageUrls;
    }

    public List<View> getNativeInfoListView() {
        return nativeInfoListView;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
