/*
 * Builds a 200×200 QR code bitmap for the given content, with a logo downloaded from a URL or,
 * when that fails, the bundled app_logo resource. requsetImage chooses the logo source through the
 * application's shared Volley ImageLoader. Every path through it ends in setQrcodeImage, which
 * stores the composed bitmap in mBitmap and passes it to each listener in onImageListeners.
 * Callers read the last result with getmQrcodeBitmap and free it with clear.
 */
package com.belderen.huigame.htgame.http.htapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.belderen.huigame.htgame.HTApplicationLike;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.utils.QRCodeUtil;
import com.belderen.huigame.htgame.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HTQRCodeImageRequest {
    private List<OnImageListener> onImageListeners = new ArrayList<>();
    /**
     * Holds the last composed QR bitmap; each setQrcodeImage call replaces it and clear recycles
     * it.
     */
    private Bitmap mBitmap;
    private Context mContext;

    public HTQRCodeImageRequest(Context context) {
        this.mContext = context;
    }

    public void requsetImage(final String qrContent, String url) {
        // An invalid url skips the network and uses the bundled logo at once, so listeners are
        // called before this method returns.
        if (!StringUtil.isVaild(url)) {
            setDefaultImage(qrContent);
            return;
        }
        HTApplicationLike.getInstance().getmImageLoader().get(url, new ImageLoader
                .ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setDefaultImage(qrContent);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap mBitmap1 = response.getBitmap();
                // On a cache miss, Volley's ImageLoader calls onResponse immediately with a null
                // bitmap and again once the image loads. Listeners therefore first get a QR code
                // with the default logo and later a second one with the downloaded logo.
                if (mBitmap1 == null || mBitmap1.isRecycled()) {
                    setDefaultImage(qrContent);
                    return;
                }
                setQrcodeImage(qrContent, response.getBitmap());
            }
        });
    }

    private void setDefaultImage(String qrContnet) {
        setQrcodeImage(qrContnet, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap
                .app_logo, null));
    }

    /**
     * 设置二维码图片
     */
    public void setQrcodeImage(String qrContent, Bitmap bitmap) {
        // The size is fixed at 200×200 pixels whatever the content length.
        Bitmap qrcodeBitmap = QRCodeUtil.createQRCodeBitmap(qrContent, 200, 200);
        mBitmap = QRCodeUtil.addLogoToQRCode(qrcodeBitmap, bitmap);
        for (OnImageListener onImageListener : onImageListeners) {
            onImageListener.OnBitmapResponse(mBitmap);
        }
        // Recycled only after every listener has returned, since they are handed the bitmap
        // composed from it.
        qrcodeBitmap.recycle();
    }

    public Bitmap getmQrcodeBitmap() {
        return mBitmap;
    }

    public void clear() {
        // After clear, getmQrcodeBitmap returns null until the next setQrcodeImage call.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }


    public interface OnImageListener {

        public void OnBitmapResponse(Bitmap mBitmap);
    }
}
