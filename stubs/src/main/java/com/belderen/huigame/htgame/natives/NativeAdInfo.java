// Stand-in for the AdView ad network's native ad item (natives.NativeAdInfo, not served here):
// one ad of a native list; a click opens its link in the app's AdViewLandingPage, as the
// network would.
package com.belderen.huigame.htgame.natives;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

public class NativeAdInfo {
    private final String imageUrl;
    private final String link;
    private boolean displayed;

    public NativeAdInfo(String imageUrl, String link) {
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void onDisplay(View view) {
        displayed = true;
    }

    public void onClick(View view, int x, int y) {
        Context context = view.getContext();
        try {
            Intent intent = new Intent(context, Class.forName("com.belderen.huigame.htgame.AdViewLandingPage"));
            intent.putExtra("adview_url", link);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("NativeAdInfo", "onClick: " + e);
        }
    }
}
