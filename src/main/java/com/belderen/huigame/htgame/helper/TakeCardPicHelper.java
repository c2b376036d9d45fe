/*
 * Captures a card picture into one fixed temp file, either from the camera or from the gallery,
 * and tells a listener when the file is ready. takePhoto and startAblumSelect launch activities
 * with their own request codes. The host activity must forward its onActivityResult to handResult.
 * For a gallery pick, handResult decodes the chosen image and saves it into the temp file; for the
 * camera, the camera app writes the file itself. getTempFile returns the file.
 */
package com.belderen.huigame.htgame.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.utils.FileUtil;
import com.belderen.huigame.htgame.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class TakeCardPicHelper {
    /**
     * Although named result codes, these are the request codes passed to startActivityForResult
     * and matched as requestCode in handResult.
     */
    static final int SELECT_PIC_RESULT_CODE = 200;
    static final int TAKE_PHOTO_RESULT_CODE = 201;
    private BaseActivity mContext;
    private File tempFile;
    private OnResultListener onResultListener;


    public TakeCardPicHelper(BaseActivity context) {
        this.mContext = context;
        tempFile = FileUtil.getExternalFilesDirs("card_temp.jpg", context);
        // Deleting any leftover file keeps an earlier capture from being taken as the new one.
        if (tempFile.exists())
            tempFile.delete();
    }


    public File getTempFile() {
        LogUtil.i("getTempFile:" + tempFile.getAbsolutePath() + "\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000" + tempFile.exists());
        return tempFile;
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image straight into tempFile, so handResult does not read the
        // returned Intent for this request.
        intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        mContext.startActivityForResult(intentPhoto, TAKE_PHOTO_RESULT_CODE);
    }


    /**
     * 从图库中选
     */
    public void startAblumSelect() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mContext.startActivityForResult(intent, SELECT_PIC_RESULT_CODE);
    }

    public void handResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, returns without calling the listener.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        if (requestCode == SELECT_PIC_RESULT_CODE) {
            if (data == null)
                return;
            Uri selectedImage = data.getData();
            InputStream is = null;
            try {
                is = mContext.getContentResolver().openInputStream(selectedImage);
                // The listener fires only after the decoded image is saved. If openInputStream
                // throws FileNotFoundException, the listener is skipped.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                FileUtil.saveBitmap(bitmap, tempFile);
                if (onResultListener != null)
                    onResultListener.onFinish();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == TAKE_PHOTO_RESULT_CODE) {
            // No check is made here that the camera actually wrote the file before the listener is
            // told.
            if (onResultListener != null)
                onResultListener.onFinish();
        }
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnResultListener {
        void onFinish();
    }
}
