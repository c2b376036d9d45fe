package com.belderen.huigame.htgame.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.utils.FileUtil;

import java.io.File;

/**
 * Gets a head picture from the camera or the album, has it cropped square, and keeps the result
 * in one photo file (head_photo.jpg); then tells the listener. The hosting activity hands its
 * onActivityResult arguments to handResult.
 */
public class TakePicHelper {

    static final int SELECT_PIC_RESULT_CODE = 300;
    static final int TAKE_PHOTO_RESULT_CODE = 301;
    static final int CROP_RESULT_CODE = 302;

    /**
     * Side of the cropped picture in pixels.
     */
    private static final int CROP_SIZE = 300;

    private BaseActivity mContext;
    private File cameraFile;
    private File photoFile;
    private OnResultListener onResultListener;

    public TakePicHelper(BaseActivity context) {
        this.mContext = context;
        cameraFile = FileUtil.getExternalFilesDirs("head_camera.jpg", context);
        photoFile = FileUtil.getExternalFilesDirs("head_photo.jpg", context);
    }

    /**
     * The cropped picture (it exists once a pick or a photo has been cropped).
     */
    public File getPhotoFile() {
        return photoFile;
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        mContext.startActivityForResult(intent, TAKE_PHOTO_RESULT_CODE);
    }

    /**
     * 从相册中选
     */
    public void startAblumSelect() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mContext.startActivityForResult(intent, SELECT_PIC_RESULT_CODE);
    }

    private void startCrop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        intent.putExtra("outputFormat", "JPEG");
        mContext.startActivityForResult(intent, CROP_RESULT_CODE);
    }

    /**
     * A cancel or another request code does nothing. A photo or a picked picture goes on to the
     * crop; the crop's end calls the listener.
     */
    public void handResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == TAKE_PHOTO_RESULT_CODE) {
            startCrop(Uri.fromFile(cameraFile));
        } else if (requestCode == SELECT_PIC_RESULT_CODE) {
            if (data == null || data.getData() == null)
                return;
            startCrop(data.getData());
        } else if (requestCode == CROP_RESULT_CODE) {
            if (onResultListener != null)
                onResultListener.onResult();
        }
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnResultListener {
        void onResult();
    }
}
