// Part of the AdHub ad SDK stand-in (not served here): the plain placeholder every stand-in ad
// shows, and the error code of an ad that cannot be loaded.
package com.hubcloud.adhubsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

class PlaceholderAd {
    /**
     * Error code given to onAdFailedToLoad when there is no ad unit id.
     */
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    static TextView create(Context context, String adUnitId) {
        TextView placeholder = new TextView(context);
        placeholder.setText("AD " + adUnitId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.GRAY);
        placeholder.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return placeholder;
    }
}
