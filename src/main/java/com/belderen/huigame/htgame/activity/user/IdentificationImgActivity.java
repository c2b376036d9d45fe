/*
 * Collects a real name, an ID-card number and a photo of the card, then uploads them for identity
 * review. Tapping the photo opens a bottom sheet that asks TakeCardPicHelper to take a picture or
 * pick one from the album. onActivityResult passes the returned data to the helper on a worker
 * thread, and the helper's onFinish callback shows a downsampled preview and closes the wait
 * dialog. Submitting checks the fields, shrinks the helper's temp file into a second file off the
 * UI thread and uploads it. The upload listener set in onCreate closes the screen when the status
 * is "0" and otherwise reports the server's message.
 */
package com.belderen.huigame.htgame.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderen.huigame.htgame.R;
import com.belderen.huigame.htgame.activity.BaseActivity;
import com.belderen.huigame.htgame.dialog.WaitDialog;
import com.belderen.huigame.htgame.helper.TakeCardPicHelper;
import com.belderen.huigame.htgame.http.htapp.UploadUserPicture;
import com.belderen.huigame.htgame.retention.AnnotateUtil;
import com.belderen.huigame.htgame.retention.ViewInject;
import com.belderen.huigame.htgame.utils.FileUtil;
import com.belderen.huigame.htgame.utils.ImageUtil;
import com.belderen.huigame.htgame.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证件认证界面
 */
public class IdentificationImgActivity extends BaseActivity {

    @ViewInject(R.id.btn_confirm)
    Button btnSubmit;   //提交按钮控件
    @ViewInject(R.id.ll_layout)
    LinearLayout lllayout;
    @ViewInject(R.id.et_name)
    EditText etName;    //姓名输入框
    @ViewInject(R.id.et_cardid)
    EditText etCardId;  //身份证号输入框
    @ViewInject(R.id.iv_head)
    ImageView ivPhoto;  //证件照片显示控件

    /**
     * Bottom sheet for choosing camera or album; built on the first photo tap and reused after
     * that.
     */
    Dialog mSelectDialog;
    UploadUserPicture mUploadPic; //上传用户数据
    TakeCardPicHelper mTakePicHelper; //拍摄助手类，负责调用相机，压缩图片
    WaitDialog mWaitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        setSecondPagerStyle("账号与安全");
        AnnotateUtil.injectViews(this);
        // Captured so the anonymous listeners and Runnables below can reach the activity's
        // members.
        final IdentificationImgActivity activity = this;

        mUploadPic = new UploadUserPicture();
        mUploadPic.setOnUploadPicListener(new UploadUserPicture.OnUploadPicListener() {
            @Override
            public void onCompelet(JSONObject data) {
                // Start as null so that a JSONException part way through leaves the fields that
                // were not yet read as null.
                String status = null;
                String message = null;
                String key = null;
                try {
                    status = data.getString("status");
                    message = data.getString("message");
                    key = data.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or unparsable status stays null and falls into the failure branch, so
                // only an explicit "0" counts as success.
                if ("0".equals(status)) {
                    // On success the cached user info is refreshed, the review notice is shown and
                    // the screen closes, so no dialog needs dismissing here.
                    updateUserNet(); //更新用户信息
                    sendToastMsg(getString(R.string.review_tip));
                    finish();
                } else {
                    // Shows the server's data field together with its message; the wait dialog is
                    // closed so the user can correct the input and submit again.
                    sendToastMsg(key + " " + message);
                    dismissWaitDialog();
                }
            }

            @Override
            public void onError(String msg) {
                dismissWaitDialog();
                sendToastMsg(msg);
            }
        });

        mTakePicHelper = new TakeCardPicHelper(this);
        mTakePicHelper.setOnResultListener(new TakeCardPicHelper.OnResultListener() {
            @Override
            public void onFinish() {
                // onFinish is reached from handResult, which onActivityResult runs on a worker
                // thread, so the ImageView and dialog are touched only on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //压缩图片并显示
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // First pass reads only the image bounds into options and allocates no
                        // pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(mTakePicHelper.getTempFile().getAbsolutePath(), options);
                        options.inJustDecodeBounds = false;
                        // Second pass decodes a subsampled bitmap, so the preview uses far less
                        // memory than the full-resolution photo.
                        options.inSampleSize = 5;
                        Bitmap head = BitmapFactory.decodeFile(mTakePicHelper.getTempFile().getAbsolutePath(), options);
                        ivPhoto.setImageBitmap(head);
                        // Closes the "压缩中……" dialog opened in onActivityResult.
                        mWaitDialog.dismiss();
                    }
                });

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the private run() method below, which does the submit step; it does not
                // start a thread itself.
                activity.run();
            }
        });


        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });

        // Moving focus to the outer layout keeps the edit texts from taking focus when the screen
        // opens.
        lllayout.setFocusable(true);
        lllayout.setFocusableInTouchMode(true);
        lllayout.requestFocus();

        // Created here, before any activity result can arrive, because onActivityResult and
        // onFinish both use it.
        mWaitDialog = new WaitDialog(this);

    }


    /**
     * 提交数据
     */
    private void run() {
        final IdentificationImgActivity activity = this;
        final String name = etName.getText().toString();
        final String cardId = etCardId.getText().toString();

        // Checks run in order: name, then card number, then photo, and the first failure shows a
        // toast and stops.
        if (!StringUtil.isVaild(name)) {
            sendToastMsg("请填写身份证姓名");
            return;
        }

        if (!StringUtil.isVaild(cardId)) {
            sendToastMsg("请填写身份证号码");
            return;
        }

        // The photo counts as present only when the helper's temp file exists on disk, which
        // happens after a successful take or pick.
        final File mTempFile = mTakePicHelper.getTempFile();
        if (mTempFile == null || !mTempFile.exists()) {
            sendToastMsg("请拍摄身份证照片");
            return;
        }

        // Stays open until the upload listener either finishes the activity or calls
        // dismissWaitDialog.
        showWaitDialog();

        // Decoding, re-encoding and the upload run on a new thread to keep them off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //压缩图片
                File smallFile = FileUtil.getExternalFilesDirs("card_temp_small.jpg" ,activity);
                Bitmap small = ImageUtil.getImage(mTempFile.toString());
                FileUtil.saveBitmap(small, smallFile);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("uid", activity.getUserInfo().getUid());
                params.put("idcardno", cardId);
                params.put("realname", name);
                // The URL-encoded name replaces the plain one put above; if encoding throws, the
                // plain name stays in the map.
                try {
                    params.put("realname", URLEncoder.encode(name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The outcome comes back through the OnUploadPicListener registered in onCreate.
                mUploadPic.uploadFile(params, smallFile);
            }
        }).start();
    }


    /**
     * 显示获取图片方式的选择框
     */
    private void showSelectDialog() {
        // The dialog and its click handlers are built only once; later taps just show it again.
        if (mSelectDialog == null) {
            final IdentificationImgActivity activity = this;

            mSelectDialog = new Dialog(activity, R.style.dialog_share_bottom);
            mSelectDialog.setCanceledOnTouchOutside(true);
            mSelectDialog.setCancelable(true);

            Window window = mSelectDialog.getWindow();
            // Anchored to the bottom with its own enter and exit animation, like a bottom sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.share_dialog_ani);
            final View dialog = View.inflate(this, R.layout.dialog_take_pic_select, null);
            TextView tvTake = (TextView) dialog.findViewById(R.id.tv_take_pic);

            TextView tvSelect = (TextView) dialog.findViewById(R.id.tv_select);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);

            tvTake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each choice starts the helper first and then dismisses the sheet; the
                    // picture comes back through onActivityResult.
                    activity.mTakePicHelper.takePhoto();
                    activity.mSelectDialog.dismiss();
                }
            });

            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.mTakePicHelper.startAblumSelect();
                    activity.mSelectDialog.dismiss();
                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.mSelectDialog.dismiss();
                }
            });


            window.setContentView(dialog);
            // Makes the sheet span the full screen width and only as tall as its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        mSelectDialog.show();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel never reaches the helper's onFinish callback, which alone closes the dialog.
        if (resultCode != RESULT_OK)
            return;
        // Closed in the helper's onFinish callback.
        mWaitDialog.show("压缩中……");
        final IdentificationImgActivity activity = this;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // handResult may compress the image, so it runs off the UI thread; it reports back
                // through the onFinish listener set in onCreate.
                activity.mTakePicHelper.handResult(requestCode, resultCode, data);
            }
        }).start();
    }
}
