/*
 * Lets the user replace a head image. It shows the current image loaded by Glide, offers camera
 * and album buttons that call TakePicHelper, and previews the chosen photo when the helper reports
 * a result. The dialog is built in the constructor, so show only wires the confirm button and
 * displays it. The result callback moves to the UI thread before decoding the photo file into the
 * image view. getmTakePicHelper hands the same helper instance to callers.
 */
package com.belderen.huigame.htgame.dialog;

import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.helper.TakePicHelper;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChangeHeadImgDialog extends ImpDialog implements View.OnClickListener{

    private Button btnConfirm;
    private ImageView ivClose;
    private Button btnCamera;
    private Button btnAlbum;
    private RoundedImageView civHead;

    TakePicHelper mTakePicHelper;

    public ChangeHeadImgDialog(String headImg, BaseActivity context) {
        super(context);
        mTakePicHelper = new TakePicHelper(context);
        // runOnUiThread keeps the view update on the UI thread, whichever thread onResult arrives
        // on.
        mTakePicHelper.setOnResultListener(new TakePicHelper.OnResultListener() {
            @Override
            public void onResult() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Decodes the file that the helper reports through getPhotoFile. The
                        // confirm listener is not touched.
                        civHead.setImageBitmap(BitmapFactory.decodeFile(mTakePicHelper.getPhotoFile().getAbsolutePath()));
                    }
                });
            }
        });
        // Building here ensures civHead exists before any onResult callback can use it.
        initView(headImg);

    }

    private void initView(String headImg) {
        // initView is called only from the constructor, so this branch runs once per instance.
        if (mDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_change_head_img, null);
            btnConfirm = (Button) v.findViewById(R.id.btn_confirm);
            civHead = (RoundedImageView) v.findViewById(R.id.civ_head);
            ivClose = (ImageView) v.findViewById(R.id.iv_close);
            btnCamera = (Button) v.findViewById(R.id.btn_camera);
            btnAlbum = (Button) v.findViewById(R.id.btn_ablum);

            btnCamera.setOnClickListener(this);
            btnAlbum.setOnClickListener(this);
            ivClose.setOnClickListener(this);

            builder.setView(v);
            // Glide loads headImg into civHead asynchronously. A later camera or album result
            // overwrites the image.
            Glide.with(context)
                    .load(headImg)
                    .into(civHead);

            mDialog = builder.create();
        }
    }

    public TakePicHelper getmTakePicHelper() {
        return mTakePicHelper;
    }

    @Override
    void show() {
        show(null);
    }

    /**
     * The confirm listener is replaced on every call. Close, camera and album are handled by
     * onClick instead.
     */
    public void show(View.OnClickListener onClickListener) {

        btnConfirm.setOnClickListener(onClickListener);

        mDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for the three views registered with this in initView. The confirm
        // button has its own listener and never reaches here.
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_camera:
                mTakePicHelper.takePhoto();
                break;
            case R.id.btn_ablum:
                mTakePicHelper.startAblumSelect();

                break;
        }
    }
}
